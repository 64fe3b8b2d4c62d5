/*
 * Holds parse-state flags: a static flag AnalizadorGenerico uses to mark an event as consumed, and
 * instance flags recording which document sections were seen. Each protected verificar method
 * compares a tag name with one fixed section tag; on a match it sets that section's flag and
 * tieneMasDetalles and clears isBreakAtr, otherwise it changes nothing. Getters and setters expose
 * every flag.
 */
package ec.gob.sri.anexo.adi.validacion.util;

public class AyudanteAnalizador {

    /**
     * Protected fields can be read and written directly by subclasses and by classes in this
     * package, besides the setters.
     */
    protected boolean enPrestamo;
    /**
     * Starts true, unlike the other flags, which start false as Java defaults.
     */
    protected boolean tieneMasDetalles = true;
    protected boolean isBreakAtr;
    protected boolean tieneParticipes;
    protected boolean tieneInformacionUtilidad;
    protected boolean tieneDividendos;
    protected boolean tienePrestamos;
    protected boolean tieneDividendosAnticipados;
    protected boolean tieneDividendosExterior;

    /**
     * One value for the whole class, shared by all callers and threads; AnalizadorGenerico clears
     * it before each event and sets it once a handler has consumed that event.
     */
    private static boolean continueNextEjcucion;

    public static boolean isContinueNextEjcucion() {
        return continueNextEjcucion;
    }

    public static void setContinueNextEjcucion(boolean continueNextEjcucion) {
        AyudanteAnalizador.continueNextEjcucion = continueNextEjcucion;
    }

    protected void verificarDatosParticipes(String etiqueta) {
        // The match is exact and case-sensitive, and a null tag throws NullPointerException. No
        // verificar method sets a section flag back to false, so flags stay on until a setter
        // clears them.
        if (etiqueta.equals("detParticipes")) {
            this.tieneParticipes = true;
            this.tieneMasDetalles = true;
            this.isBreakAtr = false;
        }
    }

    protected void verificarInformacionUtilidad(String etiqueta) {
        if (etiqueta.equals("informacionUtilidad")) {
            this.tieneInformacionUtilidad = true;
            this.tieneMasDetalles = true;
            this.isBreakAtr = false;
        }
    }

    protected void verificarDividendosDistribuidos(String etiqueta) {
        if (etiqueta.equals("detDividendosDistribuidos")) {
            this.tieneDividendos = true;
            this.tieneMasDetalles = true;
            this.isBreakAtr = false;
        }
    }

    protected void verificarPrestamosAccionistas(String etiqueta) {
        if (etiqueta.equals("detDivPrestAccionistas")) {
            this.tienePrestamos = true;
            this.tieneMasDetalles = true;
            this.isBreakAtr = false;
        }
    }

    protected void verificarDividendosAnticipados(String etiqueta) {
        if (etiqueta.equals("detDividendosAnticipados")) {
            this.tieneDividendosAnticipados = true;
            this.tieneMasDetalles = true;
            this.isBreakAtr = false;
        }
    }

    protected void verificarDividendosExterior(String etiqueta) {
        if (etiqueta.equals("detDividendosExterior")) {
            this.tieneDividendosExterior = true;
            this.tieneMasDetalles = true;
            this.isBreakAtr = false;
        }
    }

    /**
     * No verificar method touches enPrestamo; only setEnPrestamo or direct field access changes
     * it.
     */
    public boolean isEnPrestamo() {
        return enPrestamo;
    }

    public void setEnPrestamo(boolean enPrestamo) {
        this.enPrestamo = enPrestamo;
    }

    public boolean isTieneMasDetalles() {
        return tieneMasDetalles;
    }

    public void setTieneMasDetalles(boolean tieneMasDetalles) {
        this.tieneMasDetalles = tieneMasDetalles;
    }

    /**
     * isBreak and setBreak read and write the field isBreakAtr.
     */
    public boolean isBreak() {
        return isBreakAtr;
    }

    public void setBreak(boolean isBreakAtr) {
        this.isBreakAtr = isBreakAtr;
    }

    public boolean isTieneParticipes() {
        return tieneParticipes;
    }

    public void setTieneParticipes(boolean tieneParticipes) {
        this.tieneParticipes = tieneParticipes;
    }

    public boolean isTieneInformacionUtilidad() {
        return tieneInformacionUtilidad;
    }

    public void setTieneInformacionUtilidad(boolean tieneInformacionUtilidad) {
        this.tieneInformacionUtilidad = tieneInformacionUtilidad;
    }

    public boolean isTieneDividendos() {
        return tieneDividendos;
    }

    public void setTieneDividendos(boolean tieneDividendos) {
        this.tieneDividendos = tieneDividendos;
    }

    public boolean isTienePrestamos() {
        return tienePrestamos;
    }

    public void setTienePrestamos(boolean tienePrestamos) {
        this.tienePrestamos = tienePrestamos;
    }

    public boolean isTieneDividendosAnticipados() {
        return tieneDividendosAnticipados;
    }

    public void setTieneDividendosAnticipados(boolean tieneDividendosAnticipados) {
        this.tieneDividendosAnticipados = tieneDividendosAnticipados;
    }

    public boolean isTieneDividendosExterior() {
        return tieneDividendosExterior;
    }

    public void setTieneDividendosExterior(boolean tieneDividendosExterior) {
        this.tieneDividendosExterior = tieneDividendosExterior;
    }

}
