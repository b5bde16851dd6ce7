/*
 * Plain bean with a getter and setter for each of its seven fields. Gson matches JSON keys to the
 * field names, so renaming a field changes which key it reads and writes.
 */
package cn.fenlerio.river.mode;

/**
 * 登录用户，由 Gson 从服务器的 JSON 生成，LocalMessage 把它存进偏好设置。
 */
public class Emp {
    private String userId;
    private String name;
    private String password;
    private String phone;
    private String sex;
    private String headPortrait;
    private String signature;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
