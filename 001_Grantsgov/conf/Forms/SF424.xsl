<?xml version="1.0" encoding="UTF-8"?>
<!-- SF424 (IFS_GG_XML_Handler): the form's values (cfSF424FinalData.xml) as the SF424 XML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <SF424>
      <OrganizationName><xsl:value-of select="//OrganizationName"/></OrganizationName>
      <DUNS><xsl:value-of select="//DUNS"/></DUNS>
      <Applicant>
        <State><xsl:value-of select="//State"/></State>
        <ZipPostalCode><xsl:value-of select="//ZipPostalCode"/></ZipPostalCode>
        <Country><xsl:value-of select="//Country"/></Country>
      </Applicant>
      <ProjectTitle><xsl:value-of select="//ProjectTitle"/></ProjectTitle>
      <EstimatedFunding><TotalEstimatedAmount><xsl:value-of select="//TotalEstimatedAmount"/></TotalEstimatedAmount></EstimatedFunding>
    </SF424>
  </xsl:template>
</xsl:stylesheet>
