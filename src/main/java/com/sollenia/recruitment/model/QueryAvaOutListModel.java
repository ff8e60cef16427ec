package com.sollenia.recruitment.model;

import java.io.Serializable;

/**
 * The referenced record of an approval detail.
 */
public class QueryAvaOutListModel implements Serializable {
}
