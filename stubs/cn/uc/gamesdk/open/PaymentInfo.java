/* Stand-in for the UC game SDK: what the game asks to be paid. */
package cn.uc.gamesdk.open;

public class PaymentInfo {
    public String customInfo;
    public String roleId;
    public String roleName;
    public String grade;
    public float amount;

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
