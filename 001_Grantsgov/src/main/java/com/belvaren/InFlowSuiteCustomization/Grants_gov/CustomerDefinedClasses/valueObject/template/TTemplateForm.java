/*
 * Describes one form's place in a template: a TTemplateFormPK key naming the template and form,
 * the form's position within the template and a status text, all stored as given with no checks.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template;

import java.io.Serializable;

public class TTemplateForm implements Serializable {

        /**
         * Held by reference, so changing the key object later also changes this entry's identity.
         */
        private TTemplateFormPK templateFormPK;
        private String status;
        private Integer formOrder;

        public TTemplateForm() {
        }

        /**
         * The combination of template ID and form ID identifies this Template's form
         */
        public TTemplateFormPK getTemplateFormPK() {
            return templateFormPK;
        }

        public void setTemplateFormPK(TTemplateFormPK templateFormPK) {
            this.templateFormPK = templateFormPK;
        }

        public Integer getFormOrder() {
            return formOrder;
        }

        public void setFormOrder(Integer formOrder) {
            this.formOrder = formOrder;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
