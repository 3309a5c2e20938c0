package com.pelsavia.quizmo.Utils;

import com.pelsavia.quizmo.Response.ShareInfoOfAQuiz;

/**
 * A callback to the activity with a button action and the share info of a quiz
 */

public interface MakerQuizListInterface {
    /**
     * Implemented by the activity; buttonFunction names the action that was triggered and data is
     * the share info of that quiz.
     */
    void callBackFunc(String buttonFunction, ShareInfoOfAQuiz data);
}
