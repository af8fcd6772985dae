// Stand-in for the DataEye analytics SDK, which can't be had here.
package cn.splus.sdk.api.ga;

/** A game role to report; its reports go to {@link DCAgent#reports}. */
public class DCRole {
    private final String roleId;
    private final String roleName;
    private final int level;
    private final String gameServer;
    private final String career;
    private final String race;

    private DCRole(Builder builder) {
        roleId = builder.roleId;
        roleName = builder.roleName;
        level = builder.level;
        gameServer = builder.gameServer;
        career = builder.career;
        race = builder.race;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getRoleId() {
        return roleId;
    }

    private String describe() {
        return roleId + "/" + roleName + "/" + level + "/" + gameServer + "/" + career + "/" + race;
    }

    public static void enable(DCRole role) {
        DCAgent.report("DCRole.enable", role.describe());
    }

    public static void disable() {
        DCAgent.report("DCRole.disable");
    }

    public static void createRole(String accountId, DCRole role) {
        DCAgent.report("DCRole.createRole", accountId, role.describe());
    }

    public static void levelUp(String roleId, int fromLevel, int toLevel, int seconds) {
        DCAgent.report("DCRole.levelUp", roleId, fromLevel, toLevel, seconds);
    }

    public static class Builder {
        private String roleId;
        private String roleName;
        private int level;
        private String gameServer;
        private String career;
        private String race;

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setGameServer(String gameServer) {
            this.gameServer = gameServer;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setCareer(String career) {
            this.career = career;
            return this;
        }

        public Builder setRace(String race) {
            this.race = race;
            return this;
        }

        public DCRole build() {
            return new DCRole(this);
        }
    }
}
