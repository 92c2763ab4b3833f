package com.lansario.beans;

import java.io.Serializable;

/**
 * A user's score, passed in the score screen's arguments.
 */
public class UserScore implements Serializable {
}
