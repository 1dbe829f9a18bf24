/*
 * Serializable holder for a question-and-answer change: the current question and answer alongside
 * a new question and answer. All four are strings, null until set, with plain accessors. Nothing
 * compares the current pair with the new one.
 */
package com.aliyun.iot.ilop.herospeed.bean;

import java.io.Serializable;

public class NVRQuestionBean implements Serializable{

    private String currentProblem;
    private String currentAnswer;
    private String newProblem;
    private String newAnswer;

    public String getCurrentProblem() {
        return currentProblem;
    }

    public void setCurrentProblem(String currentProblem) {
        this.currentProblem = currentProblem;
    }

    public String getCurrentAnswer() {
        return currentAnswer;
    }

    public void setCurrentAnswer(String currentAnswer) {
        this.currentAnswer = currentAnswer;
    }

    public String getNewProblem() {
        return newProblem;
    }

    public void setNewProblem(String newProblem) {
        this.newProblem = newProblem;
    }

    public String getNewAnswer() {
        return newAnswer;
    }

    public void setNewAnswer(String newAnswer) {
        this.newAnswer = newAnswer;
    }
}
