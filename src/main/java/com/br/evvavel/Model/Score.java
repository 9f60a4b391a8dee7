/*
 * Plain data holder for one ranking entry, read by RankViewAdapter through its getters.
 */
package com.br.evvavel.Model;

public class Score {

    private String id,name;
    private int score;
    /**
     * Holds text rather than a boolean; RankViewAdapter shows "Yes" only for exactly "true".
     */
    private String joined;


    /**
     * Leaves the strings null and the score 0.
     */
    public Score() {
    }

    public Score(String id, String name, int score, String joined) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.joined = joined;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public String getJoined() {
        return joined;
    }
}
