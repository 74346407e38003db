/*
 * Holds a user id, a push id, an Imei string, an OS type string and an app number, all set in the
 * constructor and each changeable through its setter.
 */
package com.renrarel.goldenlionschool.pojo;

public class PojoRegistroDispositivo {
    int UsuarioId;
    String LastPushId;
    String Imei;
    String LastTipoSO;
    int LastApp;

    /**
     * Three strings come one after another (lastPushId, imei, lastTipoSO), so swapping two of them
     * compiles and quietly stores the wrong value in each field.
     */
    public PojoRegistroDispositivo(int usuarioId, String lastPushId, String imei, String lastTipoSO, int lastApp) {
        UsuarioId = usuarioId;
        LastPushId = lastPushId;
        Imei = imei;
        LastTipoSO = lastTipoSO;
        LastApp = lastApp;
    }

    public int getLastApp() {
        return LastApp;
    }

    public void setLastApp(int lastApp) {
        LastApp = lastApp;
    }

    public int getUsuarioId() {
        return UsuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        UsuarioId = usuarioId;
    }

    public String getLastPushId() {
        return LastPushId;
    }

    public void setLastPushId(String lastPushId) {
        LastPushId = lastPushId;
    }

    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getLastTipoSO() {
        return LastTipoSO;
    }

    public void setLastTipoSO(String lastTipoSO) {
        LastTipoSO = lastTipoSO;
    }
}
