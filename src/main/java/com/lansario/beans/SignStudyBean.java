/*
 * Holds one sign's text, four options, answer and image fields for the study guide, filled through
 * setters. Unlike the two exam beans it is not Serializable, so it cannot be put in an Intent or
 * Bundle as a Serializable extra.
 */
package com.lansario.beans;

/**
 * A sign of the study guide, as read from sign_study.
 */
public class SignStudyBean {

    /**
     * id and section are ints here, while SignExamBean keeps its id as a String.
     */
    private int id;
    private String name;
    private String description;
    private String option_one;
    private String option_two;
    private String option_three;
    private String option_four;
    private String answer;
    private String image;
    private int section;
    /**
     * imageNumber is a String kept apart from image, and setting one leaves the other as it was.
     */
    private String imageNumber;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOption_one(String option_one) {
        this.option_one = option_one;
    }

    public void setOption_two(String option_two) {
        this.option_two = option_two;
    }

    public void setOption_three(String option_three) {
        this.option_three = option_three;
    }

    public void setOption_four(String option_four) {
        this.option_four = option_four;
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

    public void setSection(int section) {
        this.section = section;
    }

    public String getImageNumber() {
        return imageNumber;
    }

    public void setImageNumber(String imageNumber) {
        this.imageNumber = imageNumber;
    }
}
