/*
 * Holds the fixed codes, formats, amounts and lookup tables that the validation code reads:
 * identification letters, beneficiary-type and dividend-type codes, percentages, thresholds and
 * message tokens. Every value is set when the class is initialized. The static block then fills
 * the collections, mapping each identification letter and each dividend code to the beneficiary
 * codes allowed with it, and loads the residence, tax-rate, payment-form and yearly retention
 * tables. Codes are compared as strings and several families reuse the same values, so a code only
 * has meaning together with the table it is looked up in. The collections are public static
 * HashMaps and ArrayLists shared by every caller in the JVM.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b> Clase que contiene las constantes usadas dentro del sistema. </b>
 */
@SuppressWarnings("nls")
public class Constantes {

    /** Tipo de Hash MD5. */
    public static final String MD5 = "MD5";

    /** Constante que representa el valor afirmativo, conocido como SI. */
    public static final String VALOR_SI = "01";

    /** Constante que representa el valor negativo, conocido como NO. */
    public static final String VALOR_NO = "02";

    public static final String DATOS = "DATOS";

    /**
     * Identification-type letters. RUC, CEDULA, PASAPORTE and ID_EXTERIOR are the only four keys
     * put into tipoIdentificacion, so looking up any other letter there yields null from the
     * HashMap.
     */
    public static final String RUC = "R";

    public static final String CEDULA = "C";

    public static final String PASAPORTE = "P";

    public static final String ID_EXTERIOR = "E";

    /**
     * A single instance is created at class initialization, and every caller that goes through
     * this constant shares it.
     */
    public static final ThreadSafeSimpleDateFormat TH_SAFE_SIMPLE_DF = new ThreadSafeSimpleDateFormat();

    /**
     * Filled by the static block, it maps an identification letter to the list of beneficiary-type
     * codes accepted with it. The lists mix both beneficiary families below. For example,
     * get(CEDULA) gives [01, 02, 13], so a check of code 02 passes for CEDULA but fails for RUC,
     * whose list is [01, 03, 04, 05, 06, 10, 13].
     */
    public static Map<String, List<String>> tipoIdentificacion = new HashMap<String, List<String>>();

    /**
     * Filled by the static block, it maps a dividend-type code to the beneficiary-type codes
     * allowed for it. It ends up with 26 keys, one for every code from 01 to 26, so a lookup
     * outside that range returns null rather than an empty list.
     */
    public static Map<String, List<String>> tipoDividendo = new HashMap<String, List<String>>();

    /**
     * Maps a dividend-type code to a single residence code, either PN_RESIDENTE_ECUADOR or
     * PN_RESIDENTE_EXTERIOR. Only four dividend types get an entry, so get returns null for the
     * other twenty-two.
     */
    public static Map<String, String> tipoDividendoResidencia = new HashMap<String, String>();

    /**
     * Working variable of the static block, where each section builds a new list and stores it in
     * a map. After loading it still refers to the last list built, the one stored in tipoDividendo
     * under code 26, so adding to this field also changes that map entry.
     */
    public static List<String> tipoBeneficiario = new ArrayList<String>();

    /**
     * Holds dividend-type codes 01, 02, 03, 04, 10 and 12 after loading. Since contains works on
     * string equality, a code must be given in its two-digit form with the leading zero; "1" does
     * not match 01.
     */
    public static List<String> tarifaTipoDividendo = new ArrayList<String>();

    /**
     * Holds payment-form codes 05 and 09. Together with formasPagoLocal they cover 01 to 13, and
     * no code appears in both lists.
     */
    public static List<String> formasPagoExterior = new ArrayList<String>();

    public static List<String> formasPagoLocal = new ArrayList<String>();

    /**
     * First beneficiary-type family, codes 01 to 06. Its values overlap the second family that
     * starts at PN_RESIDENTE_ECUADOR: SOCIEDAD and PN_RESIDENTE_ECUADOR are both 01, so equals
     * cannot tell which family a stored code came from.
     */
    public static final String PERSONA_NATURAL = "02";

    public static final String SOCIEDAD = "01";

    public static final String SUCESION_INDIVISA = "03";

    public static final String ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR = "04";

    public static final String EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA = "05";

    public static final String SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR = "06";

    /**
     * Second beneficiary-type family, codes 01 to 13, of which only 07 to 13 never collide with
     * the first family. The static block puts both families into the same lists, for example
     * SOCIEDAD (01) next to SUCESIONES_INDIVISAS (10).
     */
    public static final String PN_RESIDENTE_ECUADOR = "01";

    public static final String PN_RESIDENTE_EXTERIOR = "02";

    public static final String ESTAB_PERMANENTE_ECUADOR_BASE_FIJA = "03";

    public static final String SOCIEDAD_DOMICILIADA_ECUADOR = "04";

    public static final String SUCURSAL_SOCIEDAD_EXTRAN = "05";

    public static final String SOCIEDAD_DOMICI_ECUADOR = "06";

    public static final String SOC_EXTRANJERA_NO_DOM_ECUADOR = "07";

    public static final String ESTAB_PERMANENTE_EXTERIOR_ECUADOR = "08";

    public static final String SOC_RESID_PARAISO_FISCAL = "09";

    public static final String SUCESIONES_INDIVISAS = "10";

    public static final String SOC_EXTRANJERA_DOM_ECUADOR = "11";

    public static final String ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR = "12";

    public static final String CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS = "13";

    /**
     * Shares the value 02 with PERSONA_NATURAL, PN_RESIDENTE_EXTERIOR and VALOR_02. The static
     * block does not place it in any table.
     */
    public static final String SOCIEDAD_COTIZA_ACCIONES_BOLSA_VALORES = "02";

    /**
     * Dividend-type codes, used as keys of tipoDividendo and tipoDividendoResidencia and as
     * members of tarifaTipoDividendo. They are declared out of numeric order (16, 18 and 19 appear
     * after 20), so check the values rather than the positions before adding a new code.
     */
    public static final String DIVIDENDO_GRAVADO_PN_RESIDENTE_ECUADOR = "01";
    public static final String DIVIDENDO_GRAVADO_ACCIONES_PARTICIPACIONES_SIMILARES = "02";
    public static final String DIVIDENDO_GRAVADO_SOCIEDAD_DOMICILIADA_PARAISO_FISCAL = "03";
    public static final String DIVIDENDO_GRAVADO_ENTIDADES_ECONOMIA_POPULAR_SOLIDARIA = "04";
    public static final String DIVIDENDO_EXENTO_PN_NO_RESIDENTE_ECUADOR = "05";
    public static final String DIVIDENDO_EXENTO_DISTRIBUIDO_ACCIONES_PARTICIPACIONES_SIMILARES = "06";
    public static final String DIVIDENDO_EXENTO_SOCIEDAD_DOMICILIADA_ECUADOR = "07";
    public static final String DIVIDENDO_EXENTO_SOCIEDAD_DOMICILIADA_EXTERIOR = "08";
    public static final String DIVIDENDO_EXENTO_ENTIDADES_ECONOMIA_POPULAR_SOLIDARIA = "09";
    public static final String DIVIDENDO_GRAVADO_SOCIEDAD_DOMICILIADA_EXTERIOR_BENEF_EFECTIVO = "10";
    public static final String DIVIDENDO_EXENTO_SOCIEDAD_BANANERA = "11";
    public static final String DIVIDENDO_INC_CAPITAL_REINVERSION_UTILIDADES = "12";
    public static final String BENEFICIOS_EXENTOS_DISTRIBUIDOS_FIDEICOMISOS = "13";

    /**
     * Codes 14 and 15 are each keyed in tipoDividendo to a list that holds only
     * CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS.
     */
    public static final String DIVIDENDO_EXENTO_DISTRIBUIDO_CONTR_BENEF_LEY_ASOC_PUB_PRIV = "14";

    public static final String DIVIDENDO_GRAVADO_DISTRIBUIDO_CONTR_BENEF_LEY_ASOC_PUB_PRIV = "15";

    public static final String DIVIDENDO_GRAVADO_POR_NO_INFORMAR_BENEFICIARIO_EFECTIVO = "17";

    public static final String DIVIDENDO_GRAVADO_POR_ACTIVIDADES_SUJETAS_IMP_RENTA_UNICO = "20";
    public static final String DIVIDENDO_EXENTO_PROVENIENTE_DE_FIDEICOMISOS_DE_TITULARIZACION_QUE_CUMPLAN_CON_LOS_REQUISITOS_DE_LA_LEY = "16";
    public static final String DIVIDENDO_EXENTO_A_SOCIEDAD_DOMICILIADA_EN_EL_EXTERIOR_PF_SIN_BENEFICIARIO_EFECTIVO = "18";
    public static final String DIVIDENDO_EXENTO_A_BENEFICIARIOS_EFECTIVOS_POR_REINVERSION_DE_UTILIDADES_CUANDO_SE_INFORMO_LA_COMPOSICION_SOCIETARIA = "19";
    public static final String DIVIDENDO_EXENTO_POR_ACTIVIDADES_SUJETAS_A_IMPUESTO_A_LA_RENTA_UNICO = "21";
    public static final String DIVIDENDO_GRAVADO_A_PERSONA_NATURAL_NO_RESIDENTE_EN_ECUADOR = "22";
    public static final String DIVIDENDO_GRAVADO_A_SOCIEDAD_DOMICILIADA_EN_EL_EXTERIOR_SIN_BENEFICIARIO_EFECTIVO = "23";
    public static final String DIVIDENDO_EN_ACCIONES_NO_OBJETO_CAPITALIZACION_DE_UTILIDADES = "24";
    public static final String DIVIDENDO_EN_ACCIONES_RETENIDO_CAPITALIZACION_DE_UTILIDADES = "25";
    /**
     * Highest dividend code. Its list is the last one built in the static block, which is why
     * tipoBeneficiario still points to it afterwards.
     */
    public static final String DIVIDENDO_GRAVADO_A_SOCIEDAD_RESIDENTEREGIMEN_FISCAL_PREFERENTE_CON_BENEFICIARIO_EFECTIVO = "26";

    /**
     * A two-value code set, 01 and 02. No table in the static block uses it.
     */
    public static final String DIV_DISTRIB_GENERADO_SOCIEDAD_INFORMANTE = "01";

    public static final String DIV_DISTRIB_MAS_DE_UNA_SOCIEDAD = "02";

    /**
     * Date strings in the FORMATO_FECHA layout, with the day first. Comparing two of them with
     * compareTo therefore does not follow calendar order; parse them with that pattern before
     * comparing.
     */
    public static final String FECHA_01_ENERO_2015 = "01/01/2015";

    public static final String FECHA_31_JULIO_2015 = "31/07/2015";

    public static final String FECHA_01_AGOSTO_2015 = "01/08/2015";

    public static final String FECHA_01_SEPTIEMBRE_2018 = "01/09/2018";

    /**
     * Country codes are kept as strings and must be compared with equals on the exact text.
     */
    public static final String PAIS_ECUADOR = "593";

    public static final String PAIS_GENERAL = "999";

    /**
     * Percentages stored as two-decimal strings. An equals check needs identical text, so a value
     * formatted as 35 or 35.0 does not match PORCENTAJE_RETENCION_35.
     */
    public static final String PORCENTAJE_MAXIMO = "100.00";

    public static final String PORCENTAJE_RETENCION_35 = "35.00";

    public static final String PORCENTAJE_CERO = "0.00";

    public static final int VALOR_1 = 1;

    public static final int VALOR_2 = 2;

    public static final int VALOR_1_NEGATIVO = -1;

    public static final int VALOR_10 = 10;

    public static final int VALOR_100 = 100;

    /**
     * Amounts and rates as doubles. The PORCENTAJE_ doubles are fractions rather than percentages:
     * PORCENTAJE_005 is 0.05, and 0.05 times VALOR_200000 gives 10000.0. The string percentages
     * above use whole-percent scale instead, such as 35.00.
     */
    public static final double VALOR_O = 0.0d;

    public static final double VALOR_100000 = 100000.0d;

    public static final double PORCENTAJE_001 = 0.01d;

    public static final double VALOR_200000 = 200000.0d;

    public static final double PORCENTAJE_005 = 0.05d;

    public static final double VALOR_1000 = 1000.0d;

    public static final double VALOR_6000 = 6000.0d;

    public static final double PORCENTAJE_010 = 0.1d;

    /**
     * VALOR_COMA_DUPL puts a space after the comma, while VALOR_COMA at the later declaration does
     * not. Text joined with one cannot be split with the other without leaving stray spaces.
     */
    public static final String VALOR_COMA_DUPL = ", ";

    /**
     * Year bounds held as boxed Integer. Values this large lie outside the range Integer.valueOf
     * caches, so comparing two Integer objects with == can be false for equal years; use equals or
     * unbox to int.
     */
    public static final Integer ANIO_GEN_UTIL_MIN = 2010;

    public static final Integer ANIO_GEN_UTIL_2000 = 2000;

    /**
     * The fractions 0.07, 0.13 and 0.4 are not exact in binary, so a product such as an amount
     * times PORCENTAJE_007 can differ in the last digits. Round it before comparing against
     * two-decimal values.
     */
    public static final double PORCENTAJE_007 = 0.07d;

    public static final double PORCENTAJE_013 = 0.13d;

    public static final double PORCENTAJE_040 = 0.4d;

    public static final String VALOR_COMA = ",";

    /**
     * Ends with a space, unlike VALOR_COMA and VALOR_PUNTO.
     */
    public static final String VALOR_DOS_PUNTOS = ": ";

    public static final String VALOR_PUNTO = ".";

    public static final String VALOR_DIMM = "DIMM";

    public static final String VALOR_CORE = "CORE";

    /**
     * The '#' on both sides is part of each marker's value, so any code that searches for these
     * tokens must include both characters.
     */
    public static final String COLUM1 = "#COLUM_1#";

    public static final String COLUM2 = "#COLUM_2#";

    public static final String LINEA = "adi.rowGen";

    public static final String LINEA_MODULO = "adi.modulo";

    public static final String MODULO = "#MODULO#";

    public static final String CODIGO_OPERATIVO = "ADI";

    public static final String LINEA_SUMA = "adi.suma";

    public static final String TOTAL = "#TOTAL#";

    /**
     * Two-decimal pattern, the same shape as the percentage strings such as 0.00 and 100.00.
     */
    public static final String FORMATO_DECIMAL = "#0.00";

    public static final String NOMBRE_INI_VAR = "VAR";

    public static final int BLOQ_PERSIST = 10000;

    /**
     * A day/month/four-digit-year pattern that matches every FECHA_ string here. Its letters
     * follow SimpleDateFormat, where MM is the month and mm would be minutes.
     */
    public static final String FORMATO_FECHA = "dd/MM/yyyy";

    public static final String UNUSED = "unused";

    public static final String ELIM = "ELIM";

    /** Porcentaje de retención 10%. */
    public static final String PORCENTAJE_RETENCION_10 = "10.00";

    /** Porcentaje de retención 13%. */
    public static final String PORCENTAJE_RETENCION_13 = "13.00";

    /** Porcentaje de retención 2%. */
    public static final String PORCENTAJE_RETENCION_02 = "2.00";

    /** Tarifa 22%. */
    public static final String PORCENTAJE_TARIFA_22 = "22.00";

    /** Tarifa 23%. */
    public static final String PORCENTAJE_TARIFA_23 = "23.00";

    /** Tarifa 24%. */
    public static final String PORCENTAJE_TARIFA_24 = "24.00";

    /** Tarifa 25%. */
    public static final String PORCENTAJE_TARIFA_25 = "25.00";

    /**
     * The TARIFA strings from 22.00 to 25.00 hold the same numbers as the values in
     * valorRetencionSociedad, but as two-decimal strings rather than Integer, so a lookup result
     * must be formatted before it can be compared with them.
     */
    public static final String PORCENTAJE_TARIFA_28 = "28.00";

    /** Periodo 2011. */
    public static final Integer PERIODO_2011 = 2011;

    /** Periodo 2012. */
    public static final Integer PERIODO_2012 = 2012;

    /** Periodo 2013. */
    public static final Integer PERIODO_2013 = 2013;

    /** Periodo 2014. */
    public static final Integer PERIODO_2014 = 2014;

    /** Periodo 2015. */
    public static final Integer PERIODO_2015 = 2015;

    /** Periodo 2016. */
    public static final Integer PERIODO_2016 = 2016;

    /** Periodo 2019. */
    public static final Integer PERIODO_2019 = 2019;

    /**
     * Two-digit code strings 01 to 13. They equal the payment-form codes loaded into
     * formasPagoLocal and formasPagoExterior and many beneficiary and dividend codes. VALORS_10 is
     * the entry for 10.
     */
    public static final String VALOR_01 = "01";

    public static final String VALOR_02 = "02";

    public static final String VALOR_03 = "03";

    public static final String VALOR_04 = "04";

    public static final String VALOR_05 = "05";

    public static final String VALOR_06 = "06";

    public static final String VALOR_07 = "07";

    public static final String VALOR_08 = "08";

    public static final String VALOR_09 = "09";

    public static final String VALORS_10 = "10";

    public static final String VALOR_11 = "11";

    public static final String VALOR_12 = "12";

    public static final String VALOR_13 = "13";

    /**
     * Holds the same text as FECHA_01_AGOSTO_2015, so equals between the two is true.
     */
    public static final String FECHA_2015_08_01 = "01/08/2015";

    /**
     * Created once at class initialization with the default time zone and locale. Calendar is
     * mutable, and every reader shares this one instance.
     */
    public static final Calendar CALENDARIO_ACTUAL = Calendar.getInstance();

    /**
     * Read once from CALENDARIO_ACTUAL when the class loads, so it does not advance if the JVM
     * keeps running into a new year.
     */
    public static final int ANIO_ACTUAL = CALENDARIO_ACTUAL.get(Calendar.YEAR);

    /** Porcentaje de retención a sociedades por año. */
    public static Map<String, Integer> valorRetencionSociedad = new HashMap<String, Integer>();

    static {
        // Tipos de beneficiario permitidos por tipo de identificación
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        // The RUC list gets seven codes from both families: SOCIEDAD and the four first-family
        // codes from 03 to 06, plus SUCESIONES_INDIVISAS and
        // CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS.
        tipoIdentificacion.put(RUC, tipoBeneficiario);

        // A new list is needed before each section. The previous list is now held by the map, and
        // adding to it would silently extend the RUC entry.
        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoIdentificacion.put(CEDULA, tipoBeneficiario);
        // CEDULA and PASAPORTE receive the same list object, so get(CEDULA) == get(PASAPORTE), and
        // a change made through one key shows up under the other.
        tipoIdentificacion.put(PASAPORTE, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        // Foreign identification accepts PERSONA_NATURAL (02) and every second-family code from 07
        // to 13, eight codes in all.
        tipoIdentificacion.put(ID_EXTERIOR, tipoBeneficiario);

        // Tipos de beneficiario permitidos por tipo de dividendo
        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        // From here on, each dividend code is paired with its beneficiary list. Code 01 accepts
        // only 01 and 10, that is SOCIEDAD and SUCESIONES_INDIVISAS.
        tipoDividendo.put(DIVIDENDO_GRAVADO_PN_RESIDENTE_ECUADOR, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        // The same full list of thirteen codes appears again under 06, 12, 16, 17, 19, 20, 21, 24
        // and 25. Each section builds its own copy, so editing one dividend's list leaves the
        // others unchanged.
        tipoDividendo.put(DIVIDENDO_GRAVADO_ACCIONES_PARTICIPACIONES_SIMILARES, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        // Code 03 allows only the second-family codes 07, 08, 09, 10 and 12.
        tipoDividendo.put(DIVIDENDO_GRAVADO_SOCIEDAD_DOMICILIADA_PARAISO_FISCAL, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        // Code 04 accepts 01 plus 07 to 12 from the second family, seven codes in all.
        tipoDividendo.put(DIVIDENDO_GRAVADO_ENTIDADES_ECONOMIA_POPULAR_SOLIDARIA, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        // Code 05 accepts PERSONA_NATURAL and SUCESION_INDIVISA, whose values are 02 and 03.
        tipoDividendo.put(DIVIDENDO_EXENTO_PN_NO_RESIDENTE_ECUADOR, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_EXENTO_DISTRIBUIDO_ACCIONES_PARTICIPACIONES_SIMILARES, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        // Code 07 accepts 03 to 06 plus 10, but not SOCIEDAD itself.
        tipoDividendo.put(DIVIDENDO_EXENTO_SOCIEDAD_DOMICILIADA_ECUADOR, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        // Code 08 accepts only 07 and 08.
        tipoDividendo.put(DIVIDENDO_EXENTO_SOCIEDAD_DOMICILIADA_EXTERIOR, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        // Code 09 accepts every first-family code from 01 to 06 plus SUCESIONES_INDIVISAS (10).
        tipoDividendo.put(DIVIDENDO_EXENTO_ENTIDADES_ECONOMIA_POPULAR_SOLIDARIA, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        // Code 10 accepts only 11 and 12.
        tipoDividendo.put(DIVIDENDO_GRAVADO_SOCIEDAD_DOMICILIADA_EXTERIOR_BENEF_EFECTIVO, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        // Code 11 accepts 02 to 06 plus 07 and 08, seven codes with no SOCIEDAD.
        tipoDividendo.put(DIVIDENDO_EXENTO_SOCIEDAD_BANANERA, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_INC_CAPITAL_REINVERSION_UTILIDADES, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        // Code 13 accepts ten codes, 02 to 08 and 10 to 12, leaving out 01, 09 and 13.
        tipoDividendo.put(BENEFICIOS_EXENTOS_DISTRIBUIDOS_FIDEICOMISOS, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        // Codes 14 and 15 each get their own one-element list holding 13.
        tipoDividendo.put(DIVIDENDO_EXENTO_DISTRIBUIDO_CONTR_BENEF_LEY_ASOC_PUB_PRIV, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_GRAVADO_DISTRIBUIDO_CONTR_BENEF_LEY_ASOC_PUB_PRIV, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_EXENTO_PROVENIENTE_DE_FIDEICOMISOS_DE_TITULARIZACION_QUE_CUMPLAN_CON_LOS_REQUISITOS_DE_LA_LEY, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_GRAVADO_POR_NO_INFORMAR_BENEFICIARIO_EFECTIVO, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        // Code 18 accepts only SOC_RESID_PARAISO_FISCAL (09).
        tipoDividendo.put(DIVIDENDO_EXENTO_A_SOCIEDAD_DOMICILIADA_EN_EL_EXTERIOR_PF_SIN_BENEFICIARIO_EFECTIVO,
                tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_EXENTO_A_BENEFICIARIOS_EFECTIVOS_POR_REINVERSION_DE_UTILIDADES_CUANDO_SE_INFORMO_LA_COMPOSICION_SOCIETARIA, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_GRAVADO_POR_ACTIVIDADES_SUJETAS_IMP_RENTA_UNICO, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_EXENTO_POR_ACTIVIDADES_SUJETAS_A_IMPUESTO_A_LA_RENTA_UNICO, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        // Code 22 accepts 02 and 12.
        tipoDividendo.put(DIVIDENDO_GRAVADO_A_PERSONA_NATURAL_NO_RESIDENTE_EN_ECUADOR, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        // Code 23 accepts 07, 08, 12 and 13.
        tipoDividendo.put(DIVIDENDO_GRAVADO_A_SOCIEDAD_DOMICILIADA_EN_EL_EXTERIOR_SIN_BENEFICIARIO_EFECTIVO, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_EN_ACCIONES_NO_OBJETO_CAPITALIZACION_DE_UTILIDADES, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOCIEDAD);
        tipoBeneficiario.add(PERSONA_NATURAL);
        tipoBeneficiario.add(SUCESION_INDIVISA);
        tipoBeneficiario.add(ESTABLECIMIENTO_PERMANENTE_RESIDENTE_EXTERIOR);
        tipoBeneficiario.add(EXTABLECIMIENTO_PERMANENTE_NO_DOMICILIADA);
        tipoBeneficiario.add(SUCURSAL_SOCIEDAD_EXTRANJERA_ECUADOR);
        tipoBeneficiario.add(SOC_EXTRANJERA_NO_DOM_ECUADOR);
        tipoBeneficiario.add(ESTAB_PERMANENTE_EXTERIOR_ECUADOR);
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SUCESIONES_INDIVISAS);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(ESTA_PERMANENTE_EXTERIOR_PER_NAT_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        tipoDividendo.put(DIVIDENDO_EN_ACCIONES_RETENIDO_CAPITALIZACION_DE_UTILIDADES, tipoBeneficiario);

        tipoBeneficiario = new ArrayList<String>();
        tipoBeneficiario.add(SOC_RESID_PARAISO_FISCAL);
        tipoBeneficiario.add(SOC_EXTRANJERA_DOM_ECUADOR);
        tipoBeneficiario.add(CONTR_BENEF_LEY_ASOC_PUBLICO_PRIVADAS);
        // Code 26 accepts 09, 11 and 13. This list stays referenced by tipoBeneficiario once the
        // block ends.
        tipoDividendo.put(DIVIDENDO_GRAVADO_A_SOCIEDAD_RESIDENTEREGIMEN_FISCAL_PREFERENTE_CON_BENEFICIARIO_EFECTIVO, tipoBeneficiario);

        // Dividend codes 02, 03 and 04 map to PN_RESIDENTE_ECUADOR, and 11 maps to
        // PN_RESIDENTE_EXTERIOR. A lookup of, say, 01 returns null, so callers must handle a
        // missing entry.
        tipoDividendoResidencia.put(DIVIDENDO_GRAVADO_ACCIONES_PARTICIPACIONES_SIMILARES, PN_RESIDENTE_ECUADOR);
        tipoDividendoResidencia.put(DIVIDENDO_GRAVADO_SOCIEDAD_DOMICILIADA_PARAISO_FISCAL, PN_RESIDENTE_ECUADOR);
        tipoDividendoResidencia.put(DIVIDENDO_GRAVADO_ENTIDADES_ECONOMIA_POPULAR_SOLIDARIA, PN_RESIDENTE_ECUADOR);
        tipoDividendoResidencia.put(DIVIDENDO_EXENTO_SOCIEDAD_BANANERA, PN_RESIDENTE_EXTERIOR);

        // The year keys are Strings, so get must be called with the year as text. Passing an
        // Integer compiles, because Map.get takes Object, but finds nothing. The earliest year
        // maps to 25 and each following one drops by one, down to 22. Any year not listed gives
        // null, which throws a NullPointerException if unboxed to int.
        valorRetencionSociedad.put("2010", 25);
        valorRetencionSociedad.put("2011", 24);
        valorRetencionSociedad.put("2012", 23);
        valorRetencionSociedad.put("2013", 22);

        // Only the gravado codes up to 10, plus 12, go in. Later gravado codes such as 15, 17 and
        // 20 are not members, so contains is false for them.
        tarifaTipoDividendo.add(DIVIDENDO_GRAVADO_PN_RESIDENTE_ECUADOR);
        tarifaTipoDividendo.add(DIVIDENDO_GRAVADO_ACCIONES_PARTICIPACIONES_SIMILARES);
        tarifaTipoDividendo.add(DIVIDENDO_GRAVADO_SOCIEDAD_DOMICILIADA_PARAISO_FISCAL);
        tarifaTipoDividendo.add(DIVIDENDO_GRAVADO_ENTIDADES_ECONOMIA_POPULAR_SOLIDARIA);
        tarifaTipoDividendo.add(DIVIDENDO_GRAVADO_SOCIEDAD_DOMICILIADA_EXTERIOR_BENEF_EFECTIVO);
        tarifaTipoDividendo.add(DIVIDENDO_INC_CAPITAL_REINVERSION_UTILIDADES);

        // Payment-form codes are entered as literal strings rather than through constants, though
        // they equal VALOR_05 and VALOR_09.
        formasPagoExterior.add("05");
        formasPagoExterior.add("09");

        // Eleven local forms, entered in ascending order. The gaps at 05 and 09 are exactly the
        // two codes held in formasPagoExterior.
        formasPagoLocal.add("01");
        formasPagoLocal.add("02");
        formasPagoLocal.add("03");
        formasPagoLocal.add("04");
        formasPagoLocal.add("06");
        formasPagoLocal.add("07");
        formasPagoLocal.add("08");
        formasPagoLocal.add("10");
        formasPagoLocal.add("11");
        formasPagoLocal.add("12");
        formasPagoLocal.add("13");
    }

    /**
     * <p>
     * Constructor sin argumentos.
     * </p>
     */
    protected Constantes() {
    }
}
