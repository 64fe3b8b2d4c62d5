/*
 * Declares an empty public class with no fields or methods.
 */
package ec.gob.sri.anexo.adi.validacion;

public class ValidacionDivPrestamosAccionistas {

}
