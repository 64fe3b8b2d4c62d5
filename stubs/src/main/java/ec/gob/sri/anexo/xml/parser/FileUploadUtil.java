/*
 * Sustituto del framework de anexos del SRI: manejo del zip en el que se guarda un anexo.
 */
package ec.gob.sri.anexo.xml.parser;

import ec.gob.sri.anexo.exceptions.ExcepcionValidacionArchivo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Manejo del zip en el que se guarda un anexo.
 */
public class FileUploadUtil {

    /**
     * Escribe los bytes del zip en un archivo temporal.
     *
     * @param bytesZip contenido del zip
     * @return el archivo temporal
     */
    public File crearArchivoZipTemporalNoBuffer(byte[] bytesZip) {
        try {
            File archivo = File.createTempFile("anexo", ".zip");
            try (OutputStream salida = new FileOutputStream(archivo)) {
                salida.write(bytesZip);
            }
            return archivo;
        } catch (IOException e) {
            throw new IllegalStateException("No se pudo crear el archivo temporal del anexo", e);
        }
    }

    /**
     * @param zip zip del anexo
     * @return el contenido de la unica entrada del zip
     * @throws ExcepcionValidacionArchivo cuando el zip no tiene exactamente una entrada
     */
    public InputStream obtenerArchivoUnicoDeZip(ZipFile zip) throws ExcepcionValidacionArchivo {
        if (zip.size() != 1) {
            throw new ExcepcionValidacionArchivo(String.format("El zip del anexo debe contener un solo archivo y contiene [%d]", zip.size()));
        }
        Enumeration<? extends ZipEntry> entradas = zip.entries();
        try {
            return zip.getInputStream(entradas.nextElement());
        } catch (IOException e) {
            throw new ExcepcionValidacionArchivo("No se pudo leer el archivo del zip del anexo: " + e.getMessage());
        }
    }
}
