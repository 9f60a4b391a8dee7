/*
 * Process-wide static state that the adapters and screens share: question lists, answered ids, the
 * selected question id and the current user's details and score.
 */
package com.br.evvavel.Common;

import com.br.evvavel.Model.Question;

import java.util.ArrayList;
import java.util.List;

public class Common {
    public static String question_id;
    public static List<Question> question = new ArrayList<>();
    public static List<Question> questions = new ArrayList<>();
    /**
     * Question ids that HomeViewAdapter checks to pick a row's behaviour.
     */
    public static List<String> answered = new ArrayList<>();
    public static String name;
    /**
     * Kept as the text "false"/"true", the same form that RankViewAdapter compares.
     */
    public static String joined ="false";
    public static String userId;
    public static String tips;
    public static int score = 0;
    public static int count = 0;
}
