<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:SampleForm="http://localhost:8080/InFlowSuite/forms/SampleForm-V1.0">
  <xsl:template match="/">
    <SampleForm:SampleForm><SampleForm:ApplicantName><xsl:value-of select="//ApplicantName"/></SampleForm:ApplicantName><SampleForm:DUNS><xsl:value-of select="//DUNS"/></SampleForm:DUNS></SampleForm:SampleForm>
  </xsl:template>
</xsl:stylesheet>
