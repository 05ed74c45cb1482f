<?xml version="1.0" encoding="UTF-8"?>
<!-- The values the acceptance rules read from a grant application (GGStructuredDocument.getHashMap): its opportunity
     (the submission header) and the applicant's DUNS (the DUNS field of its forms). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/">
    <ReportData>
      <OpportunityNumber><xsl:value-of select="//grant-submission-header/opportunity-iD"/></OpportunityNumber>
      <CFDANumber><xsl:value-of select="//grant-submission-header/CFDANumber"/></CFDANumber>
      <CompetitionID><xsl:value-of select="//grant-submission-header/competition-iD"/></CompetitionID>
      <SubmissionTitle><xsl:value-of select="//grant-submission-header/submission-title"/></SubmissionTitle>
      <ActivityTitle><xsl:value-of select="//grant-submission-header/activity-title"/></ActivityTitle>
      <DUNS><xsl:value-of select="//*[local-name()='DUNS']"/></DUNS>
    </ReportData>
  </xsl:template>
</xsl:stylesheet>
