/*
 * A count with its title and int background and text colors, held in public fields with an empty
 * and a filling constructor.
 */
package com.sollenia.user.po;

import java.io.Serializable;

public class TaskCountModel implements Serializable {

    public TaskCountModel() {
    }

    public TaskCountModel(int count, String title, int backgroundColor, int textColor) {
        this.count = count;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public int count;
    public String title;
    public int backgroundColor;
    public int textColor;
}
