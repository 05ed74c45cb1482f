<?xml version="1.0" encoding="UTF-8"?>
<!-- SF424 (IFS_GG_XML_Handler): the SF424 XML as one page, a line per value, for FOP. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:template match="/">
    <fo:root><fo:layout-master-set><fo:simple-page-master master-name="page" page-height="11in" page-width="8.5in" margin="1in"><fo:region-body/></fo:simple-page-master></fo:layout-master-set>
      <fo:page-sequence master-reference="page"><fo:flow flow-name="xsl-region-body">
        <fo:block font-weight="bold">SF424</fo:block>
        <xsl:for-each select="//*[not(*)]"><fo:block><xsl:value-of select="local-name()"/>: <xsl:value-of select="."/></fo:block></xsl:for-each>
      </fo:flow></fo:page-sequence></fo:root>
  </xsl:template>
</xsl:stylesheet>
