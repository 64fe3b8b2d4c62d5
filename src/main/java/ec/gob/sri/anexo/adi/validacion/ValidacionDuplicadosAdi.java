/*
 * Checks an uploaded dividend annex for repeated detail records and rejects it when any are found.
 * validar loads the stored zip by annex id, opens its single XML entry, and walks the header and
 * content with AnalizadorADI before handing four detail blocks to validarBloqueDuplicados. Each
 * record is reduced to an MD5 over chosen field values, chained to its parent's hash, and kept in
 * a per-block set. A hash seen twice goes into a map that later becomes one error message per
 * repeated key. The parser, stream, zip and temp file are released in a finally block on every
 * path.
 */
package ec.gob.sri.anexo.adi.validacion;

import ec.gob.sri.anexo.adi.validacion.excepciones.AnalizadorADIRuntimeException;
import ec.gob.sri.anexo.adi.validacion.util.AnalizadorADI;
import ec.gob.sri.anexo.adi.validacion.util.InformacionDuplicado;
import ec.gob.sri.anexo.adi.validacion.util.UnidadInformacion;
import ec.gob.sri.anexo.exceptions.ExcepcionErroresExcedidos;
import ec.gob.sri.anexo.exceptions.ExcepcionValidacionArchivo;
import ec.gob.sri.anexo.persistencia.dao.jdbc.impl.PersistenciaJdbcDao;
import ec.gob.sri.anexo.validacion.modelo.ContextoErrores;
import ec.gob.sri.anexo.validacion.modelo.ErrorDetalleAnexoValidacion;
import ec.gob.sri.anexo.validacion.modelo.ErrorValidacion;
import ec.gob.sri.anexo.validacion.service.IValidacion;
import ec.gob.sri.anexo.xml.parser.FileUploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;
import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ValidacionDuplicadosAdi/local")
public class ValidacionDuplicadosAdi implements IValidacion {

    private final static Logger LOGGER = Logger.getLogger(ValidacionDuplicadosAdi.class);

    /**
     * Container-injected data source, used only to build the DAO that reads the annex bytes.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * Hashes already seen in the block being checked; rebuilt for each block, so records of
     * different blocks are never compared with each other.
     */
    private Set<String> universoHashes;
    /**
     * Hashes seen more than once, mapped to the record and its running count; the LinkedHashMap
     * keeps first-repeat order, so messages follow the order the repeats were found.
     */
    private Map<String, InformacionDuplicado<UnidadInformacion>> duplicados;
    /**
     * Eight field-name lists, two per block: the even index is for the top-level record, the next
     * odd index for its nested records. They are filled by generarEtiquetasParaValidarDuplicados
     * before any hashing.
     */
    private List<String>[] listaCamposParaGenerarHashs = new List[8];

    private ContextoErrores ctxErrores;

    @SuppressWarnings("unchecked")
    public void validar(Object... args) throws ExcepcionErroresExcedidos {
        // args[0] must be a Long annex id and args[3] a ContextoErrores; these casts run before
        // the try, so a wrong type fails with nothing yet opened.
        long codigoAnexo = (Long) args[0];
        ctxErrores = (ContextoErrores) args[3];

        AnalizadorADI analizadorAnexo = null;
        File archivoAnexoTemp = null;
        ZipFile anexoZip = null;
        InputStream anexoXMLInputStream = null;

        try {

            // SETEA LOS ARCHIVOS
            archivoAnexoTemp = obtenerArchivoTemporal(codigoAnexo);
            // The temp file has to outlive the ZipFile; both are released, in that order, by
            // terminarAnalisis.
            anexoZip = new ZipFile(archivoAnexoTemp);
            anexoXMLInputStream = inicializarStreamAnexo(anexoZip);

            analizadorAnexo = new AnalizadorADI(anexoXMLInputStream);
            analizadorAnexo.analizarCabecera();
            analizadorAnexo.verificarContenido();

            // SETEO DE DATOS
            UnidadInformacion datosInformacionUtilidad = analizadorAnexo.analizadorInformacionUtilidad();

            if (!datosInformacionUtilidad.getDatosIndividuales().isEmpty()) {
                analizadorAnexo.verificarContenido();
            }

            ErrorDetalleAnexoValidacion resumenErr = new ErrorDetalleAnexoValidacion();

            // Adds one ErrorValidacion to resumenErr for each repeated key across all four blocks.
            validarDuplicadosAdi(resumenErr, analizadorAnexo);

            // Any duplicate fails the whole annex: the details go to the error context, then the
            // exception is thrown and passes through the ExcepcionErroresExcedidos catch below,
            // which logs and rethrows it unchanged.
            if (!resumenErr.getListaErrores().isEmpty()) {
                ctxErrores.addErrorDetalleAnexoValidacion(resumenErr, String.format("EL ANEXO DE DIVIDENDOS TIENE ERRORES DE DUPLICADOS:\n"));
                throw new ExcepcionErroresExcedidos(String.format("[Errores de duplicados]"));
            }

        } catch (XMLStreamException e) {
            // XML parsing failures are logged and rethrown as ExcepcionErroresExcedidos, keeping
            // the cause.
            LOGGER.error(String.format("validar() --> Error inesperado al ejecutar el " + "analisis y validacion de duplicados del Anexo ADI [%d]", codigoAnexo), e);
            throw new ExcepcionErroresExcedidos(String.format("Error inesperado al ejecutar el " + "analisis y validacion de duplicados del Anexo ADI [%d]", codigoAnexo), e);
        } catch (ExcepcionErroresExcedidos ex) {
            LOGGER.error(String.format("validaDuplicados():: Exception --> Error al validar duplicados anexo ADI: " + codigoAnexo + " ," + ex.getMessage()));
            throw ex;
        } catch (Exception e) {
            // Any other failure while loading or parsing is wrapped too, so callers see a single
            // exception type.
            throw new ExcepcionErroresExcedidos("validaDuplicados():: Exception --> Error al validar cabecera de "
                    + "duplicados del anexo ADI: " + codigoAnexo, e);
        } finally {
            // Runs on success and failure alike; resources not yet created are still null, which
            // terminarAnalisis checks one by one.
            terminarAnalisis(analizadorAnexo, archivoAnexoTemp, anexoZip, anexoXMLInputStream);
        }
    }

    /**
     * Valida los diferentes detalles de dividendos segun el anexo XML para verificar la duplicidad
     * de los datos.
     * 
     * @param resumenErr
     *            Es el detalle de la lista de errores retornado.
     * @param analizadorAnexo
     *            Es el analisis sobre la informacion del anexo aplicado.
     */
    private void validarDuplicadosAdi(ErrorDetalleAnexoValidacion resumenErr, AnalizadorADI analizadorAnexo) {
        // DATOS INICIALES PARA TODOS
        generarEtiquetasParaValidarDuplicados();

        // Each block passes the even index of its top-level field list; validarDuplicados uses
        // index + 1 for the nested records. The lists are rebuilt just above, so names from an
        // earlier call are not appended twice.
        validarBloqueDuplicados(analizadorAnexo.analizarDividendosDistribuidos(), "detDivDist", 0, resumenErr);
        validarBloqueDuplicados(analizadorAnexo.analizarPrestamosAccionistas(), "detPrestAccionistas", 2, resumenErr);
        validarBloqueDuplicados(analizadorAnexo.analizarDividendosAnticipados(), "detDivAnti", 4, resumenErr);
        validarBloqueDuplicados(analizadorAnexo.analizarDividendosExterior(), "detDivExterior", 6, resumenErr);
    }

    /**
     * Verifica la duplicidad de un bloque de lista de datos.
     * 
     * @param listaUnidadInformacion
     *            Es la lista de datos de cada bloque.
     * @param etiqueta
     *            Es la etiqueta que identifica el tipo de informacion del registro ADI.
     * @param resumenErr
     *            Es el detalle de la lista de errores retornado.
     */
    public void validarBloqueDuplicados(List<UnidadInformacion> listaUnidadInformacion, String etiqueta,
            int indice, ErrorDetalleAnexoValidacion resumenErr) {
        // A fresh set and map per block; top-level and nested records of one block share them, and
        // their keys differ because nested hashes carry the parent hash as a prefix.
        universoHashes = new HashSet<String>();
        duplicados = new LinkedHashMap<String, InformacionDuplicado<UnidadInformacion>>();

        // The top level passes a null parent hash, which StringBuffer.append writes as the text
        // "null", so all top-level keys share that prefix.
        validarDuplicados(listaUnidadInformacion, etiqueta, indice, null);
        generarMensajeDuplicados(resumenErr);

        // Cleared only after the messages are built, so the next block starts empty.
        duplicados.clear();
        universoHashes.clear();
    }

    /**
     * Configura el colocar las etiquetas de cada campo para hacer la validacion base de los
     * duplicados.
     */
    public void generarEtiquetasParaValidarDuplicados() {
        // Every slot gets a new ArrayList on each call; without this, the add calls below would
        // pile up repeated names on every validation.
        for (int i = 0; i < listaCamposParaGenerarHashs.length; i++) {
            definirListaCamposParaGenerarHash(i);
        }
        // DIVIDENDOS DISTRIBUIDOS
        listaCamposParaGenerarHashs[0].add("tipoIdPerceptor");
        listaCamposParaGenerarHashs[0].add("numeroIdPerceptor");
        listaCamposParaGenerarHashs[0].add("tipoBeneficiarioDD");
        listaCamposParaGenerarHashs[0].add("paisResidenciaDD");
        listaCamposParaGenerarHashs[0].add("tipoIdBeneficiarioEfectivo");
        listaCamposParaGenerarHashs[0].add("numeroIdBeneficiarioEfectivo");
        listaCamposParaGenerarHashs[0].add("secuencialDD");

        // Fields of records nested under detDivDist; their hash is chained to the parent's, so the
        // same year and company count as a repeat only under the same perceptor key.
        listaCamposParaGenerarHashs[1].add("anioGeneraUtilidadAtribuibles");
        listaCamposParaGenerarHashs[1].add("tipoIdPrimeraSociedad");
        listaCamposParaGenerarHashs[1].add("numeroIdPrimeraSociedad");

        // PRESTAMOS A ACCIONISTAS
        listaCamposParaGenerarHashs[2].add("tipoIdentificacionDP");
        listaCamposParaGenerarHashs[2].add("numeroIdentificacionDP");
        listaCamposParaGenerarHashs[2].add("tipoBeneficiarioDP");
        listaCamposParaGenerarHashs[2].add("paisResidenciaDP");
        listaCamposParaGenerarHashs[2].add("secuencialDP");

        // Loan rows likewise repeat only within one shareholder's key, through the same
        // parent-hash chaining.
        listaCamposParaGenerarHashs[3].add("fechaPrestamo");
        listaCamposParaGenerarHashs[3].add("montoPrestamo");
        listaCamposParaGenerarHashs[3].add("tasasInteres");
        listaCamposParaGenerarHashs[3].add("plazoMeses");

        // DIVIDENDOS ANTICIPADOS
        listaCamposParaGenerarHashs[4].add("tipoIdentificacionDA");
        listaCamposParaGenerarHashs[4].add("numeroIdentificacionDA");
        listaCamposParaGenerarHashs[4].add("tipoBeneficiarioDA");
        listaCamposParaGenerarHashs[4].add("paisResidenciaDA");
        listaCamposParaGenerarHashs[4].add("secuencialDA");

        listaCamposParaGenerarHashs[5].add("fechaReparticionDividendoAnticipado");
        listaCamposParaGenerarHashs[5].add("montoDividendoAnticipado");
        listaCamposParaGenerarHashs[5].add("tarifaRetencionDividendosAnticipadosDA");

        // DIVIDENDOS EXTERIOR
        listaCamposParaGenerarHashs[6].add("tipoIdentificacionPE");
        listaCamposParaGenerarHashs[6].add("numeroIdentificacionPE");
        listaCamposParaGenerarHashs[6].add("paisResidenciaPE");

        listaCamposParaGenerarHashs[7].add("valorDividendoDistribuido");
        listaCamposParaGenerarHashs[7].add("tarifaRetencionAplicadaDividendo");
        listaCamposParaGenerarHashs[7].add("montoImpuestoRetenidoExterior");

    }

    private void definirListaCamposParaGenerarHash(int i) {
        listaCamposParaGenerarHashs[i] = new ArrayList<String>();
    }

    /**
     * Genera el mensaje de cada duplicado encontrado en la validacion.
     * 
     * @param resumenErr
     *            Es el detalle de la lista de errores retornado.
     */
    private void generarMensajeDuplicados(ErrorDetalleAnexoValidacion resumenErr) {
        // One buffer is reused; setLength(0) clears it for each key, and resumirError copies its
        // text into a new string before the next reuse.
        StringBuffer mensajeDeDuplicados = new StringBuffer();
        for (InformacionDuplicado<UnidadInformacion> informacionDuplicado : duplicados.values()) {
            mensajeDeDuplicados.setLength(0);
            for (String etiqueta : informacionDuplicado.getEtiquetas()) {
                // Fields missing from the stored record are left out, giving "name: value, " pairs
                // with a trailing separator; the record shown is the one on which the repeat was
                // first detected.
                if (null != informacionDuplicado.getContenido().getValorIndividual(etiqueta)) {
                    mensajeDeDuplicados.append(etiqueta).append(": ").append((String) informacionDuplicado.getContenido().getValorIndividual(etiqueta)).append(", ");
                }
            }
            resumirError(mensajeDeDuplicados, informacionDuplicado.getCuenta(), resumenErr);
        }
    }

    /**
     * Recorre todos los campos para identificar duplicados al cruzar la informacion de las
     * diferentes opciones.
     * 
     * @param listaUnidadInformacion
     *            Es la lista de datos de cada bloque.
     * @param bloque
     *            Es el bloque de informacion segun el XML analizado de la informacion.
     * @param indice
     *            Es el indice en la lista para identificar las diferentes combinaciones.
     * @param hashPadre
     *            Es el hash generado para identificar un dato a travez de sus hijos.
     */
    @SuppressWarnings("unchecked")
    private void validarDuplicados(List<UnidadInformacion> listaUnidadInformacion, String bloque, int indice,
            String hashPadre) {
        // Ends the recursion: a record with no nested list under this tag returns here.
        if (null == listaUnidadInformacion || listaUnidadInformacion.isEmpty()) {
            return;
        }

        for (UnidadInformacion unidadInformacion : listaUnidadInformacion) {
            // Example: a detDivDist record is hashed with fields from index 0 and the "null"
            // prefix; its nested records use index 1 and its hash as prefix, so identical children
            // under different parents get different keys.
            String hash = obtenerHash(unidadInformacion, listaCamposParaGenerarHashs[indice], hashPadre);
            incrementarHash(unidadInformacion, hash, indice);
            // Nested records are looked up under the same block tag as their parent.
            validarDuplicados(unidadInformacion.getListaDatos(bloque), bloque, indice + 1, hash);
        }
    }

    /**
     * Incrementa en uno la cantidad de un dato generado en el hash.
     * 
     * @param unidadInformacion
     *            Es la informacion segun el tipo de bloque de datos.
     * @param hash
     *            Es el valor hash generado.
     * @param indice
     *            Es el indice en la lista para acceder a los campos rspecto al tipo de bloque.
     */
    private void incrementarHash(UnidadInformacion unidadInformacion, String hash, int indice) {
        // On the first repeat the entry is created with the current record and counted twice, once
        // for the earlier occurrence and once for this one, giving 2; a third sighting only
        // reaches the increment below, giving 3.
        if (universoHashes.contains(hash)) {
            InformacionDuplicado<UnidadInformacion> infoDuplicado = duplicados.get(hash);
            if (infoDuplicado == null) {
                infoDuplicado = new InformacionDuplicado<UnidadInformacion>(unidadInformacion);
                infoDuplicado.incrementarCuenta();
                // Keeps the field list of this level, so the message shows only the fields that
                // formed the key.
                infoDuplicado.setEtiquetas(listaCamposParaGenerarHashs[indice]);
                duplicados.put(hash, infoDuplicado);
            }
            infoDuplicado.incrementarCuenta();
        }
        universoHashes.add(hash);
    }

    private String obtenerHash(UnidadInformacion unidadInformacion, List<String> etiquetasParaGenerarHash, String hashPadre) {
        StringBuffer sbDatosParaHash = new StringBuffer();
        // Each value is followed by '|', so "ab" then "c" and "a" then "bc" build different
        // inputs; a null value is written as "null".
        sbDatosParaHash.append(hashPadre);
        for (String etiqueta : etiquetasParaGenerarHash) {
            sbDatosParaHash.append((String) unidadInformacion.getValorIndividual(etiqueta)).append('|');
        }

        return generarHash(sbDatosParaHash);
    }

    private String generarHash(StringBuffer sbDatosParaHash) {
        String hash = null;
        try {
            // getBytes uses the platform default charset, so keys for non-ASCII values depend on
            // the JVM's encoding setting.
            byte[] datos = sbDatosParaHash.toString().getBytes();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(datos, 0, datos.length);
            // The digest is read as a positive number and printed in base 16 without leading
            // zeros; equal inputs still always give the same text.
            hash = new BigInteger(1, md5.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, hash stays null and null is returned.
            LOGGER.error("Imposible obtener el digest MD5.", e);
        }

        return hash;
    }

    private void resumirError(StringBuffer mensaje, long vecesRepetido, ErrorDetalleAnexoValidacion resumenErr) {
        // vecesRepetido counts every occurrence, including the first, e.g. 2 when a record appears
        // twice.
        resumenErr.getListaErrores().add(
                new ErrorValidacion("El siguiente detalle con:  \n\t" + mensaje + " se est\u00e1 duplicando [" + vecesRepetido + "] veces.\n", ErrorValidacion.Severidad.ERROR));
    }

    private File obtenerArchivoTemporal(long secuencialAnexo) {
        LOGGER.info(String.format("obtenerArchivoAnexo() --> Obteniendo archivo del anexo" + "XXXX [%d].", secuencialAnexo));
        PersistenciaJdbcDao dao = null;
        // The DAO is built only when a data source was injected.
        if (dataSource != null) {
            dao = new PersistenciaJdbcDao(dataSource);
        }
        byte[] bytesFile = dao.consultarArchivoAnexoPorId(secuencialAnexo);

        FileUploadUtil utilitarioZip = new FileUploadUtil();
        // The stored bytes are handed to FileUploadUtil, and the returned File is what validar
        // opens as a ZipFile.
        return utilitarioZip.crearArchivoZipTemporalNoBuffer(bytesFile);
    }

    private InputStream inicializarStreamAnexo(ZipFile anexoZip) throws ExcepcionValidacionArchivo {
        FileUploadUtil utilitarioZip = new FileUploadUtil();
        // Returns the stream of the single entry in the zip; a problem with the archive surfaces
        // as ExcepcionValidacionArchivo.
        return utilitarioZip.obtenerArchivoUnicoDeZip(anexoZip);
    }

    /**
     * Each release step has its own try, so a failure to end parsing still lets the streams close
     * and the temp file be removed; errors here are only logged, never thrown, so they cannot
     * replace an exception raised in validar.
     */
    private void terminarAnalisis(AnalizadorADI analizador, File archivoTemp, ZipFile anexoZip, InputStream anexoXMLInputStream) {

        String errorPersistencia = "En terminar validacionDuplicados() --> Error al";
        try {
            if (analizador != null) {
                analizador.terminarAnalisis();
            }
        } catch (AnalizadorADIRuntimeException ex) {
            LOGGER.error(errorPersistencia + " terminar el analisis:", ex);
        } catch (XMLStreamException e) {
            LOGGER.error(errorPersistencia + " ejecutar analisis de estructura xml: ", e);
        }
        try {
            if (anexoXMLInputStream != null) {
                // The entry stream is closed before the ZipFile that supplied it.
                anexoXMLInputStream.close();
            }
            if (anexoZip != null) {
                anexoZip.close();
            }
        } catch (IOException ex) {
            LOGGER.error(errorPersistencia + "  cerrar el objeto anexoZip: ", ex);
        }
        try {
            if (archivoTemp != null) {
                // Removed last, after the ZipFile has released the file.
                archivoTemp.delete();
            }
        } catch (SecurityException ex) {
            LOGGER.error(errorPersistencia + "  eliminar el archivo: ", ex);
        }
    }
}
