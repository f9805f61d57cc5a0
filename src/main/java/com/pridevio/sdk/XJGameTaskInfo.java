/*
 * Mutable holder of four string fields, each starting empty, so the getters return non-null until
 * a setter stores null. It is the type that SdkPresenter.onGameTaskNotify takes and that
 * XJGameTaskCallback.onTaskReported receives.
 */
package com.pridevio.sdk;

/**
 * A game task the game reports; sent as a behavior report.
 */
public class XJGameTaskInfo {

    private String taskId = "";
    private String taskName = "";
    private String taskStatus = "";
    /**
     * ext is a free-form extra string; its content is not checked here.
     */
    private String ext = "";

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
