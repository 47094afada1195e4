// Stand-in for Bmob's cn.bmob.v3.BmobObject: only the base type of the config beans; the Bmob cloud
// backend is not rebuilt. No fields, so Gson adds nothing to the beans' JSON.
package cn.bmob.v3;

public class BmobObject implements java.io.Serializable {

    public BmobObject() {
    }
}
