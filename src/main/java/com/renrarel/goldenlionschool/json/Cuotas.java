/*
 * Holds one installment entry of a payment plan as Gson reads it from JSON. Each field is filled
 * by reflection from the key named in its @SerializedName. The class offers only getters, so its
 * values come solely from deserialization.
 */
package com.renrarel.goldenlionschool.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cuotas {

    /**
     * Primitive int and float fields keep 0 when their key is absent from the JSON, so 0 cannot be
     * told apart from a missing value.
     */
    @SerializedName("nDetallePlanPagoId")
    @Expose
    private int nDetallePlanPagoId;
    @SerializedName("sNombre")
    @Expose
    private String sNombre;
    @SerializedName("sDescripcion")
    @Expose
    private String sDescripcion;
    @SerializedName("sFechaVigencia")
    @Expose
    private String sFechaVigencia;
    @SerializedName("sFechaVencimiento")
    @Expose
    private String sFechaVencimiento;
    @SerializedName("nMonto")
    @Expose
    private float nMonto;
    @SerializedName("nEstado")
    @Expose
    private int nEstado;
    @SerializedName("sEstado")
    @Expose
    private String sEstado;

    public String getsNombre() {
        return sNombre;
    }

    public String getsDescripcion() {
        return sDescripcion;
    }

    public String getsFechaVigencia() {
        return sFechaVigencia;
    }

    public String getsFechaVencimiento() {
        return sFechaVencimiento;
    }

    public float getnMonto() {
        return nMonto;
    }

    public int getnEstado() {
        return nEstado;
    }

    public int getnDetallePlanPagoId() {
        return nDetallePlanPagoId;
    }

    public String getsEstado() {
        return sEstado;
    }
}
