/*
 * Holds the workout string parsed when attnStatus arrives as a JSON object.
 */
package com.sollenia.daka.po;

import java.io.Serializable;

public class WorkOutModel implements Serializable {
    String workout;

    public String getWorkout() {
        return workout;
    }

    public void setWorkout(String workout) {
        this.workout = workout;
    }
}
