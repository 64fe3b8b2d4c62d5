/*
 * Sustituto de la anotacion LocalBinding de JBoss EJB3 (jboss-ejb3-ext-api 1.1.1), que Maven Central
 * no puede resolver. Solo declara el nombre JNDI local con el que el contenedor publica el EJB.
 */
package org.jboss.ejb3.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nombre JNDI local con el que se publica un EJB.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LocalBinding {

    /**
     * @return el nombre JNDI local
     */
    String jndiBinding();
}
