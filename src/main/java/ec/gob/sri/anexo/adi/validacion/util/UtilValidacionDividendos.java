package ec.gob.sri.anexo.adi.validacion.util;

/**
 * Comparaciones de valores comunes a las validaciones de dividendos.
 */
public final class UtilValidacionDividendos {

    /**
     * Diferencia maxima en centavos en los rangos de valores.
     */
    private static final long RANGO_MAXIMO_CENTAVOS = 5;

    private UtilValidacionDividendos() {
    }

    /**
     * @param valor valor reportado
     * @param valorCalculado valor calculado
     * @return true si los valores difieren en mas de un centavo
     */
    public static boolean compararValoresUtil(Double valor, Double valorCalculado) {
        return Math.abs(centavos(valor) - centavos(valorCalculado)) > 1;
    }

    /**
     * @param valor valor reportado
     * @param valorCalculado valor calculado
     * @return true si los valores difieren en mas de 0.05
     */
    public static boolean compararRangoValores(Double valor, Double valorCalculado) {
        return Math.abs(centavos(valor) - centavos(valorCalculado)) > RANGO_MAXIMO_CENTAVOS;
    }

    /**
     * Registra un error cuando el valor descrito, o la suma de lo pagado y lo transferido al exterior,
     * supera al monto del dividendo menos la retencion.
     *
     * @param mensajes mensajes de la validacion
     * @param valorDividendo valor descrito
     * @param montoDividendo monto del dividendo
     * @param montoRetencion monto de la retencion
     * @param restaMonto monto del dividendo menos la retencion
     * @param sumaMonto suma del dividendo pagado y del transferido al exterior
     * @param descripcionDividendo descripcion del valor
     */
    public static void verificarValorSuperiorARestaOSuma(AyudanteMensajes mensajes, String valorDividendo,
            String montoDividendo, String montoRetencion, Double restaMonto, Double sumaMonto, String descripcionDividendo) {
        long resta = centavos(restaMonto);
        if (centavos(UtilValue.validaObtieneDouble(valorDividendo)) > resta || centavos(sumaMonto) > resta) {
            mensajes.error("El valor reportado como %s [%s] y la suma del dividendo pagado y transferido al exterior [%.2f] "
                    + "no pueden superar al Monto del dividendo [%s] menos el Monto de la retenci\u00f3n [%s]",
                    descripcionDividendo, valorDividendo, sumaMonto, montoDividendo, montoRetencion);
        }
    }

    private static long centavos(Double valor) {
        return Math.round(valor * 100);
    }
}
