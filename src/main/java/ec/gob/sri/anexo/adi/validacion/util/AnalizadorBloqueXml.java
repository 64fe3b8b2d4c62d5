/*
 * Builds trees of UnidadInformacion from a StAX reader, driven by a list of tag names: index 0 is
 * the enclosing element, indexes 1, 3 and 5 are record elements, and indexes 2 and 4 are list
 * elements nested between them. Each event passes through analizarElementos. Start tags in the
 * list go to the structure handler. Any other start tag is a leaf whose trimmed text is stored in
 * the deepest open record. Closing a record appends it to the output list of its level, and the
 * closed level-one records form the returned list; the level flags, open-record list and output
 * slots are state shared by all these calls.
 */
package ec.gob.sri.anexo.adi.validacion.util;

import ec.gob.sri.anexo.adi.validacion.excepciones.AnalisisDetallesRuntimeException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class AnalizadorBloqueXml {

    /**
     * Records currently open, inserted at fixed positions so that index 0 is the newest level-one
     * record, 1 the newest level-three and 2 the newest level-five, because each insert pushes
     * older entries right; e.g. opening A, B, C and then another level-five D gives [A, B, D, C],
     * and get(2) is D. Entries are never removed.
     */
    private final List<UnidadInformacion> listaUnidadInformacion;
    /**
     * Output slots: slot 0 collects closed level-one records, slot 1 holds the list returned by
     * crearListaDatos of the current level-one record when a level-two tag opens, and slot 2 the
     * one from the level-three record for a level-four tag.
     */
    private List<UnidadInformacion>[] arregloListaUnidadInformacion;
    private final XMLStreamReader parser;
    private final List<String> etiquetasPorNivel;

    private boolean enNivelCero;
    private boolean enNivelUno;
    private boolean enNivelTres;
    private boolean enNivelCinco;

    /**
     * Maximum number of level-one records analizarBloqueCompleto reads; the first constructor
     * leaves it at zero, so that method then reads nothing and returns an empty list.
     */
    private int bloque;
    /**
     * Count of level-one records closed by this instance, compared against bloque.
     */
    private int numeroDeElemento;

    public AnalizadorBloqueXml(List<String> etiquetasPorNivel, XMLStreamReader parser, boolean enNivelCero) {
        this.listaUnidadInformacion = new ArrayList<>();
        // One slot per two tags, rounded down: six tags give three slots (0 to 2), two tags give
        // one. The list needs at least two tags, or slot 0 does not exist for the analysis
        // methods.
        this.arregloListaUnidadInformacion = new ArrayList[(etiquetasPorNivel.size() / 2)];
        this.etiquetasPorNivel = etiquetasPorNivel;
        this.parser = parser;
        this.enNivelCero = enNivelCero;
    }

    public AnalizadorBloqueXml(List<String> etiquetasPorNivel, XMLStreamReader parser, boolean enNivelCero, int bloque) {
        this.bloque = bloque;
        this.listaUnidadInformacion = new ArrayList<>();
        this.arregloListaUnidadInformacion = new ArrayList[(etiquetasPorNivel.size() / 2)];
        this.etiquetasPorNivel = etiquetasPorNivel;
        this.parser = parser;
        this.enNivelCero = enNivelCero;
    }

    public List<UnidadInformacion> analizarBloqueCompleto() {
        try {
            int evento = 0;
            // A fresh output list on every call.
            arregloListaUnidadInformacion[0] = new ArrayList<>();
            // Se detiene al cerrar el nivel cero o al completar el numero de elementos del bloque
            while (enNivelCero && parser.hasNext() && numeroDeElemento < bloque) {
                evento = parser.next();
                analizarElementos(evento);
            }

            return arregloListaUnidadInformacion[0];
        } catch (XMLStreamException e) {
            throw new AnalisisDetallesRuntimeException("Error inesperado al analizar la seccion de Dividendos Distribuidos del Anexo.", e);
        }
    }

    public List<UnidadInformacion> analizarBloque() {
        try {
            int evento = 0;
            arregloListaUnidadInformacion[0] = new ArrayList<>();
            // Runs until the enclosing element's end tag clears enNivelCero or the stream ends,
            // with no record limit; built with enNivelCero false, it returns an empty list at
            // once.
            while (enNivelCero && parser.hasNext()) {
                evento = parser.next();
                analizarElementos(evento);
            }

            return arregloListaUnidadInformacion[0];
        } catch (XMLStreamException e) {
            throw new AnalisisDetallesRuntimeException("Error inesperado al analizar la seccion de Dividendos Distribuidos del Anexo.", e);
        }
    }

    private void analizarElementos(int evento) throws XMLStreamException {
        String etiqueta;
        // Other event types, such as character data between tags or comments, are ignored; leaf
        // end tags never arrive here because getElementText consumes them.
        switch (evento) {
            case XMLStreamConstants.START_ELEMENT:
                etiqueta = parser.getLocalName();
                analizarElementoInicio(etiqueta);
                break;
            case XMLStreamConstants.END_ELEMENT:
                etiqueta = parser.getLocalName();
                analizarElementoFin(etiqueta);
                break;
        }
    }

    private void analizarElementoInicio(String etiqueta) throws XMLStreamException {
        // contains matches a tag at any level, so listed tags are never stored as leaf values; the
        // enclosing element's start tag matches no branch in definirBloqueInicio and does nothing.
        if (etiquetasPorNivel.contains(etiqueta)) {
            definirBloqueInicio(etiqueta);
        } else {
            definirDatosIndividuales(etiqueta);
        }
    }

    /**
     * The deepest open level is checked first, so a leaf goes to the innermost open record.
     * getElementText reads through the leaf's end tag and fails if the element holds child
     * elements. A leaf seen while no record is open is skipped.
     */
    private void definirDatosIndividuales(String etiqueta) throws XMLStreamException {
        if (enNivelCinco) {
            listaUnidadInformacion.get(2).getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
        } else if (enNivelTres) {
            listaUnidadInformacion.get(1).getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
        } else if (enNivelUno) {
            listaUnidadInformacion.get(0).getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
        }
    }

    private void definirBloqueInicio(String etiqueta) {
        if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 1)) {
            // add(1) and add(2) below need one and two earlier entries, so levels three and five
            // must open inside their parents.
            listaUnidadInformacion.add(0, new UnidadInformacion(true));
            enNivelUno = true;
        } else if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 2)) {
            // Closed level-three records are added to this list until the next level-two tag
            // replaces it.
            arregloListaUnidadInformacion[1] = listaUnidadInformacion.get(0).crearListaDatos(etiqueta);
        } else if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 3)) {
            listaUnidadInformacion.add(1, new UnidadInformacion(true));
            enNivelTres = true;
        } else if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 4)) {
            arregloListaUnidadInformacion[2] = listaUnidadInformacion.get(1).crearListaDatos(etiqueta);
        } else if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 5)) {
            listaUnidadInformacion.add(2, new UnidadInformacion(false));
            enNivelCinco = true;
        }
    }

    private boolean estaDefiniendoBloqueUnidadInformacion(String etiqueta, int nivel) {
        // The size check lets shorter tag lists work: with two tags, levels two to five never
        // match and only level-one records are built.
        return etiquetasPorNivel.size() > nivel && etiquetasPorNivel.get(nivel).equals(etiqueta);
    }

    private void analizarElementoFin(String etiqueta) {
        // End tags of levels two and four match no branch; their lists stay in their slots until
        // replaced.
        if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 0)) {
            enNivelCero = false;
        } else if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 1)) {
            arregloListaUnidadInformacion[0].add(listaUnidadInformacion.get(0));
            enNivelUno = false;
            // Only level-one records are counted, so bloque limits those and not nested ones.
            numeroDeElemento++;
        } else if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 3)) {
            arregloListaUnidadInformacion[1].add(listaUnidadInformacion.get(1));
            enNivelTres = false;
        } else if (estaDefiniendoBloqueUnidadInformacion(etiqueta, 5)) {
            arregloListaUnidadInformacion[2].add(listaUnidadInformacion.get(2));
            enNivelCinco = false;
        }
    }

    private String procesarValor(String valor) {
        return valor == null ? null : valor.trim();
    }
}
