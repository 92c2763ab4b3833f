/*
 * Serializable holder for one question id string with its getter and setter.
 */
package com.lansario.beans;

import java.io.Serializable;

public class IncorrectBean implements Serializable {

    String qid;

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
