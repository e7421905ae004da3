/*
 * One player role and its server, as nullable public strings.
 */
package com.velraria.mid_common.config;

public class RoleInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
}
