/*
 * Holds one sign question's name, description, four options and answer as strings, plus the same
 * answer-state booleans and ints as DriverExamBean. Being Serializable, it can be passed in Intent
 * or Bundle extras, which works only while every field stays a String, boolean or int. It shares
 * no supertype with DriverExamBean, so code that handles both kinds must treat them separately.
 */
package com.lansario.beans;

import java.io.Serializable;

/**
 * A sign exam question, as read from sign_study, and the answer the user gave.
 */
public class SignExamBean implements Serializable {

    /**
     * A String id, whereas SignStudyBean keeps an int id, so a value from one needs conversion
     * before it matches the other.
     */
    private String id;
    private String name;
    /**
     * Spelled descrption in both the field and its accessors, and callers must use that spelling.
     */
    private String descrption;
    private String option_one;
    private String option_two;
    private String option_three;
    private String option_four;
    private String answer;
    private String image;
    private String section;
    /**
     * Answer state starts as false, 0 or null, so a new bean counts as unanswered and not correct
     * until it is set.
     */
    private boolean answered;
    private boolean click;
    private String clickId;
    private boolean result;
    /**
     * viewId and itemPosition default to 0, a valid position, so 0 does not by itself show that
     * they were set.
     */
    private int viewId;
    private int itemPosition;
    private boolean correct;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescrption() {
        return descrption;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public String getOption_one() {
        return option_one;
    }

    public void setOption_one(String option_one) {
        this.option_one = option_one;
    }

    public String getOption_two() {
        return option_two;
    }

    public void setOption_two(String option_two) {
        this.option_two = option_two;
    }

    public String getOption_three() {
        return option_three;
    }

    public void setOption_three(String option_three) {
        this.option_three = option_three;
    }

    public String getOption_four() {
        return option_four;
    }

    public void setOption_four(String option_four) {
        this.option_four = option_four;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
