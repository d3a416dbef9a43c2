/*
 * Request object that adds a taId string and an int sex to the session fields inherited from
 * SessionBean.
 */
package com.veldalin.clock.bean;

public class CallUserReq extends  SessionBean {
    private  String taId;
    private  int  sex;

    public  int getSex() {
        return  sex;
    }

    public  void  setSex( int  sex) {
        this .sex = sex;
    }

    public  String getTaId() {
        return  taId;
    }

    public  void  setTaId(String taId) {
        this .taId = taId;
    }
}
