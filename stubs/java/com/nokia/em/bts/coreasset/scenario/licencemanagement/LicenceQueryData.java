/* Replacement of the base-station protocol library's LicenceQueryData (licence queries are not used). */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

/**
 * A licence installed on a site.
 */
public class LicenceQueryData
{
}
