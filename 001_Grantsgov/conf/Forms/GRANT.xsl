<?xml version="1.0" encoding="UTF-8"?>
<!-- Read-only, approval and printable view of a stored GRANT document (DisplayServlet): the grant
     application (submission header and forms) as HTML, one table per part, a row per value. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head><title>Grant application</title></head>
      <body>
        <h1>Grant application</h1>
        <xsl:apply-templates select="*/*"/>
      </body>
    </html>
  </xsl:template>

  <!-- A part: the header, or each form of the forms list -->
  <xsl:template match="*">
    <xsl:choose>
      <xsl:when test="local-name() = 'Forms'">
        <xsl:apply-templates select="*"/>
      </xsl:when>
      <xsl:otherwise>
        <h2><xsl:value-of select="local-name()"/></h2>
        <table border="1">
          <xsl:for-each select=".//*[not(*)]">
            <tr><th align="left"><xsl:value-of select="local-name()"/></th><td><xsl:value-of select="."/></td></tr>
          </xsl:for-each>
        </table>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
