package ec.gob.sri.anexo.adi.validacion.excepciones;

/**
 * Unchecked exception for annex validation failures; it carries an optional message and cause.
 */
public class ValidacionADIRuntimeException extends RuntimeException {

	/**
	 * Changing this value makes instances serialized earlier impossible to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor por defecto de la excepción
	 */
	public ValidacionADIRuntimeException() {
	}

	/**
	 * Constructor de la excepcion que recibe un mensaje y la causa
	 *
	 * @param message
	 * @param cause
	 */
	public ValidacionADIRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructor de la excepcion que recibe un mensaje
	 *
	 * @param message
	 */
	public ValidacionADIRuntimeException(String message) {
		super(message);
	}

	/**
	 * Constructor de la excepcion que recibe la causa
	 *
	 * @param cause
	 */
	public ValidacionADIRuntimeException(Throwable cause) {
		super(cause);
	}

}
