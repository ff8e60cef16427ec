/*
 * Holds one employee's exam task record: task and exam ids, employee and company, the pass mark
 * and scores, question counts, retake and status flags, and several time values. Every accessor
 * reads or writes its field directly, and no field is derived from another. Flags such as is_pass
 * and is_right_question are ints rather than booleans, so what each value means is set by whoever
 * fills the object.
 */
package com.sollenia.oa.po;

import java.io.Serializable;

/**
 * All fields are String, int or long, so standard Java serialization writes the whole record; a
 * new field must also be serializable.
 */
public class ExamTaskInfo implements Serializable{
    private String id;
    private String exam_id;
    private String exam_name;
    private int    is_right_question;//题目答案是否正确
    /**
     * A plain int starting at 0; nothing here increments it, so the count changes only through its
     * setter.
     */
    private int    already_count;
    /**
     * exam_pass_score and exam_score are stored apart and never compared here; with a score of 80
     * against a pass mark of 60, is_pass still holds whatever was set, 0 by default.
     */
    private int    exam_pass_score;
    private int    exam_score;
    /**
     * exam_status, status and is_pass are three independent ints; setting one never changes
     * another.
     */
    private int    exam_status;
    private String emp_id;
    private String emp_name;
    private String company_id;
    private String created_by;
    /**
     * The three question counts are not checked against each other, so exam_question_com_num or
     * exam_question_pass_num may exceed exam_question_all_num without error.
     */
    private int    exam_question_all_num;
    private int    exam_question_com_num;
    private int    exam_question_pass_num;
    /**
     * An int flag or count with no range check; its values are defined by the code that sets it.
     */
    private int    exam_resit;
    private int    is_max_score;
    private long   max_exam_end_time;//最近一次答题结束时间
    /**
     * Each time field is a long that starts at 0, so an unset time cannot be told apart from a
     * stored 0.
     */
    private long   created_time;
    private long   exam_start_time;
    private long   exam_end_time;
    private long   exam_actual_start_time;//考试实际开始时间
    private long   exam_actual_end_time;//考试实际结束时间
    private int    is_pass;//是否合格
    /**
     * status and score sit beside exam_status and exam_score as separate fields; each is set on
     * its own, and this class never copies one into another.
     */
    private int status;
    private int score;

    /**
     * Accessors follow no particular order relative to the fields; each is a direct read or write
     * with no side effects.
     */
    public long getExam_start_time() {
        return exam_start_time;
    }

    public void setExam_start_time(long exam_start_time) {
        this.exam_start_time = exam_start_time;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public int getAlready_count() {
        return already_count;
    }

    public void setAlready_count(int already_count) {
        this.already_count = already_count;
    }

    public long getExam_actual_start_time() {
        return exam_actual_start_time;
    }

    public void setExam_actual_start_time(long exam_actual_start_time) {
        this.exam_actual_start_time = exam_actual_start_time;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getExam_resit() {
        return exam_resit;
    }

    public void setExam_resit(int exam_resit) {
        this.exam_resit = exam_resit;
    }

    public long getMax_exam_end_time() {
        return max_exam_end_time;
    }

    public void setMax_exam_end_time(long max_exam_end_time) {
        this.max_exam_end_time = max_exam_end_time;
    }

    public int getExam_question_pass_num() {
        return exam_question_pass_num;
    }

    public void setExam_question_pass_num(int exam_question_pass_num) {
        this.exam_question_pass_num = exam_question_pass_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getExam_question_all_num() {
        return exam_question_all_num;
    }

    public void setExam_question_all_num(int exam_question_all_num) {
        this.exam_question_all_num = exam_question_all_num;
    }

    public int getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(int is_pass) {
        this.is_pass = is_pass;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public long getCreated_time() {
        return created_time;
    }

    public void setCreated_time(long created_time) {
        this.created_time = created_time;
    }

    public int getExam_status() {
        return exam_status;
    }

    public void setExam_status(int exam_status) {
        this.exam_status = exam_status;
    }

    public int getExam_question_com_num() {
        return exam_question_com_num;
    }

    public void setExam_question_com_num(int exam_question_com_num) {
        this.exam_question_com_num = exam_question_com_num;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public int getIs_right_question() {
        return is_right_question;
    }

    public void setIs_right_question(int is_right_question) {
        this.is_right_question = is_right_question;
    }

    public long getExam_actual_end_time() {
        return exam_actual_end_time;
    }

    public void setExam_actual_end_time(long exam_actual_end_time) {
        this.exam_actual_end_time = exam_actual_end_time;
    }

    public long getExam_end_time() {
        return exam_end_time;
    }

    public void setExam_end_time(long exam_end_time) {
        this.exam_end_time = exam_end_time;
    }

    public int getExam_score() {
        return exam_score;
    }

    public void setExam_score(int exam_score) {
        this.exam_score = exam_score;
    }

    public int getExam_pass_score() {
        return exam_pass_score;
    }

    public void setExam_pass_score(int exam_pass_score) {
        this.exam_pass_score = exam_pass_score;
    }

    public int getIs_max_score() {
        return is_max_score;
    }

    public void setIs_max_score(int is_max_score) {
        this.is_max_score = is_max_score;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
