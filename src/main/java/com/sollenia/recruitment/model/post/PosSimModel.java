package com.sollenia.recruitment.model.post;

/**
 * A position as a list row shows it: its job name.
 */
public class PosSimModel {

    private String jobName;

    public String getJobName() {
        return jobName;
    }
}
