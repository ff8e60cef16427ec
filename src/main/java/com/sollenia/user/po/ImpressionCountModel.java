/*
 * A title and its count, both kept as strings in public fields, with an empty and a filling
 * constructor.
 */
package com.sollenia.user.po;

import java.io.Serializable;

public class ImpressionCountModel implements Serializable {
    public ImpressionCountModel(){}

    public ImpressionCountModel(String count, String title){
        this.count = count;
        this.title = title;

    }

    public String count;
    public String title;
}
