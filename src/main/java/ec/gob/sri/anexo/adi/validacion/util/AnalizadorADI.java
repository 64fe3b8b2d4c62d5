/*
 * Reads an ADI XML document in one forward pass with a StAX pull reader and turns its header and
 * detail sections into UnidadInformacion objects. A constructor builds the reader with external
 * entities turned off. analizarCabecera reads the children of adi up to codigoOperativo.
 * verificarContenido then scans ahead, handing each start tag to the inherited checks that drive
 * the tiene* flags. The section methods read while their flag is set; most of them then call
 * verificarContenido again to reach the next section. Every method shares one cursor, so calls
 * must follow document order, and terminarAnalisis releases the reader and any file this class
 * opened.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.anexo.adi.validacion.excepciones.AnalizadorADIRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

public class AnalizadorADI extends AyudanteAnalizador {

    private static final Logger LOGGER = Logger.getLogger(AnalizadorADI.class);
    /**
     * The single forward-only cursor shared by every method here and by each AnalizadorBloqueXml
     * built below; each next() consumes events for good, so no section can be read twice.
     */
    private XMLStreamReader parser;

    /**
     * Archivo abierto por el analizador; se cierra al terminar el analisis.
     */
    private InputStream archivoAbierto;

    /**
     * Becomes true once codigoOperativo is read; it stops the header loop and makes
     * analizarCabecera a one-time operation.
     */
    private boolean cabeceraAnalizada;

    /**
     * Opens the file itself and keeps the stream so that terminarAnalisis can close it; every
     * failure is rethrown as IllegalStateException.
     */
    public AnalizadorADI(File archivoXML) throws IllegalStateException {
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // No se resuelven entidades externas del XML
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            archivoAbierto = new FileInputStream(archivoXML);
            parser = factory.createXMLStreamReader(archivoAbierto);
            cabeceraAnalizada = false;
        } catch (FileNotFoundException e) {
            // The file could not be opened, so there is nothing to close.
            throw new IllegalStateException(
                    "Imposible inicializar el mecanismo de validacion de ADI con un nombre de archivo", e);
        } catch (XMLStreamException e) {
            // The file is already open at this point, so it is closed before rethrowing to avoid
            // leaving the handle open.
            cerrarArchivo();
            throw new IllegalStateException(
                    "Imposible inicializar el mecanismo de validacion de ADI con un nombre de archivo", e);
        } catch (FactoryConfigurationError e) {
            // Raised by newInstance, before the file is opened, so there is nothing to close.
            throw new IllegalStateException(
                    "Imposible inicializar el mecanismo de validacion de ADI con un nombre de archivo", e);
        }
    }

    /**
     * archivoAbierto stays null here, so terminarAnalisis closes only the reader; streamXML
     * remains the caller's to close.
     */
    public AnalizadorADI(InputStream streamXML) throws IllegalStateException {
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // No se resuelven entidades externas del XML
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            parser = factory.createXMLStreamReader(streamXML);
        } catch (XMLStreamException e) {
            throw new IllegalStateException(
                    "Imposible inicializar el mecanismo de validacion de ADI usando un InputStream.", e);
        } catch (FactoryConfigurationError e) {
            throw new IllegalStateException(
                    "Imposible inicializar el mecanismo de validacion de ADI usando un InputStream.", e);
        }
    }

    /**
     * Metodo que analiza la cabecera del anexo-XML
     *
     * @return UnidadInformacion con los datos de la cabecera
     */
    public UnidadInformacion analizarCabecera() {
        // On a second call the warning is logged and a new, empty unit is returned, not the header
        // read earlier.
        UnidadInformacion cabecera = new UnidadInformacion();
        if (cabeceraAnalizada) {
            LOGGER.warn("La cabecera del ADI ha sido analizada.");
        } else {
            try {
                analizadorInternoCabecera(cabecera);
            } catch (XMLStreamException e) {
                // XMLStreamException is wrapped in an unchecked exception, so callers of
                // analizarCabecera need no throws clause.
                throw new AnalizadorADIRuntimeException("Error inesperado al analizar la cebecera del ADI.", e);
            }
        }
        return cabecera;
    }

    /**
     * Metodo que analiza la cabecera del ADI
     *
     * @param cabecera
     *            UnidadInformacion
     * @throws XMLStreamException
     */
    public void analizadorInternoCabecera(UnidadInformacion cabecera) throws XMLStreamException {
        // Start tags before adi are skipped; only the elements that follow it are stored.
        boolean enCabecera = false;
        // Ends right after codigoOperativo, or at the end of the stream if that tag never appears,
        // in which case the whole document is consumed.
        while (!cabeceraAnalizada && parser.hasNext()) {
            switch (parser.next()) {
                case XMLStreamConstants.START_ELEMENT:
                    final String etiqueta = parser.getLocalName();
                    if (enCabecera) {
                        // getElementText moves the cursor to the element's end tag and throws if
                        // the element has child elements, so each header field must hold text
                        // only; for example <adi><a> x </a><codigoOperativo>y</codigoOperativo>
                        // stores a="x" and codigoOperativo="y".
                        cabecera.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
                        // La cabecera se termina de analizar hasta encontrar
                        // la etiqueta de codigoOperativo
                        if ("codigoOperativo".equals(etiqueta)) {
                            cabeceraAnalizada = true;
                        }
                    } else if ("adi".equals(etiqueta)) {
                        // The adi tag itself stores nothing; it only switches the loop into header
                        // mode.
                        enCabecera = true;

                    }
                    break;
            }
        }
    }

    /**
     * Metodo que busca la existencia de elementos en el ADI XML y setea las variables globales si consigue alguno de
     * los siguientes elementos: participes, informacionUtilidad, dividendosDistribuidos, prestamos, dividendosAnticipados, dividendosExterior
     *
     */
    public void verificarContenido() {
        // Reset on every call, so the scan can resume after an earlier stop; the loop runs until
        // isBreakAtr is cleared elsewhere or the stream runs out.
        isBreakAtr = true;
        try {
            while (isBreakAtr && parser.hasNext()) {
                int eventCode = parser.next();
                if (eventCode == XMLStreamConstants.START_ELEMENT) {
                    final String etiqueta = parser.getLocalName();
                    // Each start tag is passed to all six inherited checks in turn.
                    verificarDatosParticipes(etiqueta);
                    verificarInformacionUtilidad(etiqueta);
                    verificarDividendosDistribuidos(etiqueta);
                    verificarPrestamosAccionistas(etiqueta);
                    verificarDividendosAnticipados(etiqueta);
                    verificarDividendosExterior(etiqueta);
                } else if (eventCode == XMLStreamConstants.END_ELEMENT) {
                    final String etiqueta = parser.getLocalName();
                    // At the end of adi every flag is cleared, so any section method called later
                    // reads nothing.
                    if (etiqueta.equals("adi")) {
                        tieneMasDetalles = false;
                        tieneParticipes = false;
                        tieneInformacionUtilidad = false;
                        tieneDividendos = false;
                        tienePrestamos = false;
                        tieneDividendosAnticipados = false;
                        tieneDividendosExterior = false;
                    }

                }

            }
        } catch (XMLStreamException e) {
            throw new AnalizadorADIRuntimeException(
                    "Error inesperado al tratar de verificar el contenido del anexo.", e);
        }
    }

    /**
     * Metodo que analiza todos los participes
     *
     * @return Lista de detalles de Participes
     * @throws XMLStreamException
     */
    public List<UnidadInformacion> analizadorParticipes() throws XMLStreamException {
        // If tieneParticipes is false on entry, the loop is skipped and an empty list comes back
        // without moving the cursor.
        List<UnidadInformacion> participes = new ArrayList<>();
        boolean enDetalleParticipes = false;
        int eventCode;
        UnidadInformacion datosParticipe = null;
        while (tieneParticipes && parser.hasNext()) {
            eventCode = parser.next();
            String etiqueta;
            switch (eventCode) {
                case XMLStreamConstants.START_ELEMENT:
                    etiqueta = parser.getLocalName();
                    if (enDetalleParticipes) {
                        // Each field is read with getElementText, which also consumes the field's
                        // end tag, so the END_ELEMENT branch below only sees participe,
                        // detParticipes and other container end tags.
                        datosParticipe.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
                    } else if ("participe".equals(etiqueta)) {
                        // Tags read before the first participe are not stored, because
                        // enDetalleParticipes is still false.
                        datosParticipe = new UnidadInformacion();
                        enDetalleParticipes = true;
                    }
                    break;
                case XMLStreamConstants.END_ELEMENT:
                    etiqueta = parser.getLocalName();
                    if ("participe".equals(etiqueta)) {
                        // A participant is added only when its end tag arrives; for example
                        // <detParticipes><participe>…</participe><participe>…</participe></detParticipes>
                        // yields two units.
                        participes.add(datosParticipe);
                        enDetalleParticipes = false;
                    } else if ("detParticipes".equals(etiqueta)) {
                        // Clearing the flag ends the loop right after the section, leaving the
                        // cursor ready for the next one.
                        tieneParticipes = false;
                    }
                    break;
            }
        }
        return participes;
    }

    /**
     * Metodo que analiza los datos de el elemento InformacionUtilidad
     *
     * @return datos de informacionUtilidad
     * @throws XMLStreamException
     */
    public UnidadInformacion analizadorInformacionUtilidad() throws XMLStreamException {
        // Every start tag read while the flag is set is stored as a text-only field.
        UnidadInformacion datosInformacionUtilidad = new UnidadInformacion();
        int eventCode;
        while (tieneInformacionUtilidad && parser.hasNext()) {
            eventCode = parser.next();
            if (eventCode == XMLStreamConstants.START_ELEMENT) {
                final String etiqueta = parser.getLocalName();
                datosInformacionUtilidad.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
                // utilidadDistribEjerciciosAnteriores must be the section's last field; without it
                // the loop runs on to the end of the stream.
                if ("utilidadDistribEjerciciosAnteriores".equals(etiqueta)) {
                    tieneInformacionUtilidad = false;
                }
            }
        }
        return datosInformacionUtilidad;
    }

    /**
     * Metodo que analiza todos los elementos de DividendosDistribuidos
     *
     * @return detalles de dividendos distribuidos
     */
    public List<UnidadInformacion> analizarDividendosDistribuidos() {
        // These are the same six tags the per-block variant uses; they and the shared cursor go to
        // AnalizadorBloqueXml.
        List<String> etiquetasDividendos = new ArrayList<>();
        etiquetasDividendos.add("detDividendosDistribuidos");
        etiquetasDividendos.add("dividendosDistribuidos");
        etiquetasDividendos.add("detDivDist");
        etiquetasDividendos.add("datosDivDist");
        etiquetasDividendos.add("detFormaPago");
        etiquetasDividendos.add("datosFormaPago");
        AnalizadorBloqueXml analizadorBloqueXml = new AnalizadorBloqueXml(etiquetasDividendos, parser, tieneDividendos);
        List<UnidadInformacion> detDividendoDistribuidoLista = analizadorBloqueXml.analizarBloque();
        // The boolean was passed by value, so building AnalizadorBloqueXml could not change this
        // field. When it is true, verificarContenido moves on to the next section.
        if (tieneDividendos) {
            verificarContenido();
        }
        return detDividendoDistribuidoLista;

    }

    /**
     * Metodo que analiza todos los elementos de DividendosDistribuidos
     *
     * @return detalles de dividendos distribuidos
     */
    public List<UnidadInformacion> analizarDividendosDistribuidosPorBloque(int bloque) {
        // Unlike analizarDividendosDistribuidos, this passes bloque, calls analizarBloqueCompleto
        // and never calls verificarContenido, so moving to the next section is left to the caller.
        List<String> etiquetasDividendos = new ArrayList<>();
        etiquetasDividendos.add("detDividendosDistribuidos");
        etiquetasDividendos.add("dividendosDistribuidos");
        etiquetasDividendos.add("detDivDist");
        etiquetasDividendos.add("datosDivDist");
        etiquetasDividendos.add("detFormaPago");
        etiquetasDividendos.add("datosFormaPago");
        AnalizadorBloqueXml analizadorBloqueXml = new AnalizadorBloqueXml(etiquetasDividendos, parser,
                tieneDividendos, bloque);
        List<UnidadInformacion> detDividendoDistribuidoLista = analizadorBloqueXml.analizarBloqueCompleto();
        return detDividendoDistribuidoLista;

    }

    /**
     * Metodo que analiza todos los elementos de PrestamoAccionistas
     *
     * @return detalles de prestamos de accionistas
     */
    public List<UnidadInformacion> analizarPrestamosAccionistas() {
        // These four tags define the shareholder-loans section for AnalizadorBloqueXml, the same
        // list the per-block variant builds.
        List<String> etiquetasPrestamos = new ArrayList<>();
        etiquetasPrestamos.add("detDivPrestAccionistas");
        etiquetasPrestamos.add("prestAccionistas");
        etiquetasPrestamos.add("detPrestAccionistas");
        etiquetasPrestamos.add("datosPrestAccionista");
        AnalizadorBloqueXml analizador = new AnalizadorBloqueXml(etiquetasPrestamos, parser, tienePrestamos);
        List<UnidadInformacion> datos = analizador.analizarBloque();
        // After the block has been read, the scan resumes so that the flag of the next section
        // gets set.
        if (tienePrestamos) {
            verificarContenido();
        }
        return datos;

    }

    /**
     * Metodo que analiza todos los elementos de PrestamoAccionistas
     *
     * @return detalles de prestamos de accionistas
     */
    public List<UnidadInformacion> analizarPrestamosAccionistasPorBloque(int bloque) {
        // Per-block form: passes bloque and does not scan ahead afterwards.
        List<String> etiquetasPrestamos = new ArrayList<>();
        etiquetasPrestamos.add("detDivPrestAccionistas");
        etiquetasPrestamos.add("prestAccionistas");
        etiquetasPrestamos.add("detPrestAccionistas");
        etiquetasPrestamos.add("datosPrestAccionista");
        AnalizadorBloqueXml analizador = new AnalizadorBloqueXml(etiquetasPrestamos, parser,
                tienePrestamos, bloque);
        List<UnidadInformacion> datos = analizador.analizarBloqueCompleto();
        return datos;

    }

    /**
     * Metodo que analiza todos los elementos de DividendosAnticipados
     *
     * @return detalles de dividendos anticipados
     */
    public List<UnidadInformacion> analizarDividendosAnticipados() {
        // These four tags define the advance-dividends section, matching the per-block variant.
        List<String> etiquetasDividendosAnticipados = new ArrayList<>();
        etiquetasDividendosAnticipados.add("detDividendosAnticipados");
        etiquetasDividendosAnticipados.add("dividendosAnticipados");
        etiquetasDividendosAnticipados.add("detDivAnti");
        etiquetasDividendosAnticipados.add("datosDivAnti");
        AnalizadorBloqueXml analizador = new AnalizadorBloqueXml(etiquetasDividendosAnticipados, parser,
                tieneDividendosAnticipados);
        List<UnidadInformacion> datos = analizador.analizarBloque();
        if (tieneDividendosAnticipados) {
            verificarContenido();
        }
        return datos;

    }

    /**
     * Metodo que analiza todos los elementos de DividendosAnticipados
     *
     * @return detalles de dividendos anticipados
     */
    public List<UnidadInformacion> analizarDividendosAnticipadosPorBloque(int bloque) {
        // Per-block form: passes bloque and does not call verificarContenido afterwards.
        List<String> etiquetasDividendosAnticipados = new ArrayList<>();
        etiquetasDividendosAnticipados.add("detDividendosAnticipados");
        etiquetasDividendosAnticipados.add("dividendosAnticipados");
        etiquetasDividendosAnticipados.add("detDivAnti");
        etiquetasDividendosAnticipados.add("datosDivAnti");
        AnalizadorBloqueXml analizador = new AnalizadorBloqueXml(etiquetasDividendosAnticipados, parser,
                tieneDividendosAnticipados, bloque);
        List<UnidadInformacion> datos = analizador.analizarBloqueCompleto();
        return datos;
    }

    /**
     * Metodo que analiza todos los elementos de DividendosExterior
     *
     * @return detalles de dividendos del exterior
     */
    public List<UnidadInformacion> analizarDividendosExterior() {
        // These four tags define the foreign-dividends section; unlike the other sections, it has
        // no per-block variant.
        List<String> etiquetasDividendosExterior = new ArrayList<>();
        etiquetasDividendosExterior.add("detDividendosExterior");
        etiquetasDividendosExterior.add("beneficiariosDivExterior");
        etiquetasDividendosExterior.add("detDivExterior");
        etiquetasDividendosExterior.add("datosDivExterior");
        AnalizadorBloqueXml analizador = new AnalizadorBloqueXml(etiquetasDividendosExterior, parser,
                tieneDividendosExterior);
        List<UnidadInformacion> datos = analizador.analizarBloque();
        if (tieneDividendosExterior) {
            verificarContenido();
        }
        return datos;
    }

    /**
     * Closes the reader first, then the file opened by the File constructor; for the InputStream
     * constructor only the reader is closed.
     */
    public void terminarAnalisis() throws XMLStreamException {
        if (parser != null) {
            parser.close();
        }
        cerrarArchivo();
    }

    private void cerrarArchivo() {
        if (archivoAbierto != null) {
            try {
                archivoAbierto.close();
            } catch (IOException e) {
                // A failed close is logged, not thrown, so it cannot hide the result of an
                // analysis that has already finished.
                LOGGER.error("Error al cerrar el archivo del anexo.", e);
            }
        }
    }

    /**
     * Recorta un valor eliminando los espacios en blanco al inicio y al final del texto.
     */
    private String procesarValor(String valor) {
        // Passes null through; otherwise it strips leading and trailing whitespace, so "  123 "
        // becomes "123".
        return valor == null ? null : valor.trim();
    }

    /**
     * @return the parser
     */
    public XMLStreamReader getParser() {
        return parser;
    }

    /**
     * @param parser the parser to set
     */
    public void setParser(XMLStreamReader parser) {
        // Every later call reads from the new reader, while archivoAbierto is unchanged, so
        // terminarAnalisis still closes the original file.
        this.parser = parser;
    }

    /**
     * @param cabeceraAnalizada the cabeceraAnalizada to set
     */
    public void setCabeceraAnalizada(boolean cabeceraAnalizada) {
        // Setting it to false lets analizarCabecera read again from the cursor's current position;
        // setting it to true makes that method skip reading.
        this.cabeceraAnalizada = cabeceraAnalizada;
    }

    /**
     * @return the cabeceraAnalizada
     */
    public boolean isCabeceraAnalizada() {
        return cabeceraAnalizada;
    }


    /**
     * @return the tieneMasDetalles
     */
    @Override
    public boolean isTieneMasDetalles() {
        // Returns the inherited flag, which verificarContenido clears when it reaches the end of
        // adi.
        return tieneMasDetalles;
    }

}
