/*
 * Unchecked exception that AnalizadorADI throws, wrapping each XMLStreamException it meets while
 * reading the header or scanning the document's content.
 */
package ec.gob.sri.anexo.adi.validacion.excepciones;

public class AnalizadorADIRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 6908887974069973640L;

	public AnalizadorADIRuntimeException() {
	}

	public AnalizadorADIRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public AnalizadorADIRuntimeException(String message) {
		super(message);
	}

	public AnalizadorADIRuntimeException(Throwable cause) {
		super(cause);
	}
}
