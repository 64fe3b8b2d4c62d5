/*
 * Checks obtenerCalculoRetencion for one income base per tramo: 50000 gives 500, 150000 gives
 * 3500, and 250000 gives 11000, each within 0.001.
 */
package ec.gob.sri.anexo.adi.validacion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Retencion progresiva por tramos del ingreso gravado.
 */
public class RetencionProgresivaTest {

    @Test
    public void calculaLaRetencionDeCadaTramo() {
        assertEquals(500.0, new RetencionProgresiva(50000).obtenerCalculoRetencion(), 0.001);
        assertEquals(3500.0, new RetencionProgresiva(150000).obtenerCalculoRetencion(), 0.001);
        assertEquals(11000.0, new RetencionProgresiva(250000).obtenerCalculoRetencion(), 0.001);
    }
}
