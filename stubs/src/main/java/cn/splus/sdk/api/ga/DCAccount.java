// Stand-in for the DataEye analytics SDK, which can't be had here.
package cn.splus.sdk.api.ga;

/** An account to report; its reports go to {@link DCAgent#reports}. */
public class DCAccount {
    private final String accountId;

    private DCAccount(String accountId) {
        this.accountId = accountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void createAccount(DCAccount account) {
        DCAgent.report("DCAccount.createAccount", account.accountId);
    }

    public static void login(String accountId) {
        DCAgent.report("DCAccount.login", accountId);
    }

    public static class Builder {
        private String accountId;

        public Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public DCAccount build() {
            return new DCAccount(accountId);
        }
    }
}
