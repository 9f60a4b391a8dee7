/*
 * Holds one quiz question as ten strings fixed at construction. In the tests, a, b and c label the
 * answer buttons, the button whose text equals r scores, a non-empty idol swaps the question text
 * for an image area, and picture is drawn on an answered grid card.
 */
package com.br.evvavel.Model;

public class Question {

    private String id,question,a,b,c,r,number,type,idol,picture;

    public Question(String id, String question, String a, String b, String c, String r, String number, String type, String idol, String picture) {
        this.id = id;
        this.question = question;
        this.a = a;
        this.b = b;
        this.c = c;
        this.r = r;
        this.number = number;
        this.type = type;
        this.idol = idol;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getR() {
        return r;
    }

    public String getType() {
        return type;
    }

    public String getIdol() {
        return idol;
    }

    public String getPicture() {
        return picture;
    }
}
