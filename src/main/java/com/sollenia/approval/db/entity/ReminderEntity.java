/*
 * Plain entity for one reminder row: a nullable Long id and five strings naming the company,
 * employee, task, process instance and scene. The no-argument constructor gives an empty instance,
 * the full constructor sets every column, and each column can be changed later through its setter.
 */
package com.sollenia.approval.db.entity;

/**
 * One reminder sent for an approval (table ReminderRecord).
 */
public class ReminderEntity {
    /**
     * Boxed Long rather than long, so the id can be null.
     */
    private Long id;
    private String companyId;
    private String employeeId;
    private String taskId;
    private String processInstanceId;
    private String scene;

    public ReminderEntity() {
    }

    public ReminderEntity(Long id, String companyId, String employeeId, String taskId, String processInstanceId, String scene) {
        this.id = id;
        this.companyId = companyId;
        this.employeeId = employeeId;
        this.taskId = taskId;
        this.processInstanceId = processInstanceId;
        this.scene = scene;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
