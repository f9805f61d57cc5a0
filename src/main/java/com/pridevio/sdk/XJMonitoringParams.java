/*
 * Mutable bean of seventeen string fields about one chat message: the server, the sending role,
 * the content, the receiving user and role, the send time and an address. Every field starts as an
 * empty string, so a caller that sets only some fields still leaves the others non-null, and
 * nothing here checks formats or which fields are required.
 */
package com.pridevio.sdk;

/**
 * One chat message the game hands over for monitoring.
 */
public class XJMonitoringParams {

    /**
     * Server id and name are stored separately, and nothing here checks that they match.
     */
    private String serverId = "";
    private String serverName = "";
    /**
     * Role id, name and level are all strings, so a numeric level must be turned into text by the
     * caller.
     */
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    /**
     * Create time and pay amount are free text, with no unit or format enforced.
     */
    private String roleCreateTime = "";
    private String rolePay = "";
    /**
     * contentType and content are set independently, and nothing checks that they agree.
     */
    private String contentType = "";
    private String content = "";
    /**
     * Receiving side: toUid and toUserName name the user, and the toRole fields name that user's
     * role, mirroring the sender's role fields.
     */
    private String toUid = "";
    private String toUserName = "";
    private String toRoleId = "";
    private String toRoleName = "";
    private String toRolePay = "";
    /**
     * sendTime is plain text, and no time format is checked.
     */
    private String sendTime = "";
    private String ip = "";
    /**
     * ext is an open extra field, passed along as given.
     */
    private String ext = "";

    public String getServerId() {
        return serverId;
    }

    /**
     * Each setter stores its argument as given, so passing null replaces the empty default.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRolePay() {
        return rolePay;
    }

    public void setRolePay(String rolePay) {
        this.rolePay = rolePay;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToRoleId() {
        return toRoleId;
    }

    public void setToRoleId(String toRoleId) {
        this.toRoleId = toRoleId;
    }

    public String getToRoleName() {
        return toRoleName;
    }

    public void setToRoleName(String toRoleName) {
        this.toRoleName = toRoleName;
    }

    public String getToRolePay() {
        return toRolePay;
    }

    public void setToRolePay(String toRolePay) {
        this.toRolePay = toRolePay;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
