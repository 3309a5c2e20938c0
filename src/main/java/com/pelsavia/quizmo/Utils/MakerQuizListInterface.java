package com.pelsavia.quizmo.Utils;

import com.pelsavia.quizmo.Response.ShareInfoOfAQuiz;

/**
 * A callback to the activity with the share id and the share info of a quiz
 */

public interface MakerQuizListInterface {
    /**
     * Implemented by the activity; quizShareId is the share id of the quiz and data is the share
     * info of that quiz.
     */
    void callBackFunc(String quizShareId, ShareInfoOfAQuiz data);
}
