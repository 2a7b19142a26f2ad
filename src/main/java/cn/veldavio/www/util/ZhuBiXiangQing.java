/*
 * Holder for three String values, each reachable through a getter/setter pair or directly, because
 * the fields are public. Nothing is validated or converted.
 */
package cn.veldavio.www.util;

public class ZhuBiXiangQing {

    /**
     * Because the fields are public, code can change them without going through the setters, so
     * the setters cannot enforce any rule.
     */
    public String zbxq_time;
    public String zbxq_content;
    public String zbxq_syzf;

    public String getZbxq_time() {
        return zbxq_time;
    }

    public void setZbxq_time(String zbxq_time) {
        this.zbxq_time = zbxq_time;
    }

    public String getZbxq_content() {
        return zbxq_content;
    }

    public void setZbxq_content(String zbxq_content) {
        this.zbxq_content = zbxq_content;
    }

    public String getZbxq_syzf() {
        return zbxq_syzf;
    }

    public void setZbxq_syzf(String zbxq_syzf) {
        this.zbxq_syzf = zbxq_syzf;
    }
}
