package com.sollenia.recruitment.model;

import java.io.Serializable;

/**
 * One form property of an approval detail.
 */
public class FormPropertiesModel implements Serializable {
}
