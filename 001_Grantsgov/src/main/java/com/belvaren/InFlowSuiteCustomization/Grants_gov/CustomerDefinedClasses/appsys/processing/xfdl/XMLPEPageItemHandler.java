/*
 * Turns the items of a PureEdge page into JDOM XML. The page callback creates a root element named
 * after the page identifier. List, popup and valued items each add a child element named by their
 * identifier and holding their value. Cells are gathered under one element per group name. Items
 * with a null value are skipped. handlePEPageNode must run before any item callback, or pageRoot
 * is still null when the item callbacks use it.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PECellNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEListNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPopupNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.DefaultPEPageItemHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.PEPageItemHandler;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

class XMLPEPageItemHandler extends DefaultPEPageItemHandler implements PEPageItemHandler {
    /**
     * Null until handlePEPageNode runs.
     */
    private Element pageRoot = null;
    /**
     * Maps each group name to the element created for it, so later cells of the same group join
     * that same element.
     */
    private Map cellGroupsMap = new HashMap();

    public XMLPEPageItemHandler() {
        super();
    }
    
    public Element getRootElement() {
        return pageRoot;
    }
    
    /**
     * Adds the child directly under the page root, after any earlier children.
     */
    private void addXMLEntry(String key, String value) {
        Element newNode = new Element(key);
        newNode.setText(value);
        pageRoot.addContent(newNode);
    }
    
    // PEPageItemHandler
    
    public void handlePEPageNode(PEPageNode node) throws UWIException {
        pageRoot = new Element(node.getIdentifier());
    }
    
    /**
     * Cells A and B in group "g" produce <g><A>valueA</A><B>valueB</B></g>. The group element sits
     * where the group's first cell appeared among the page root's children. A cell with a null
     * group name or a null value adds nothing.
     */
    public void handlePECellNode(PECellNode node) throws UWIException {
        // cells are nested under one element per group name
        String groupName = node.getGroupName();
        String nodeValue = node.getValue();
        if ((groupName != null) && (nodeValue != null)) {
            Element groupNode = (Element) cellGroupsMap.get(groupName);
            if (groupNode == null) {
                groupNode = new Element(groupName);
                pageRoot.addContent(groupNode);
                cellGroupsMap.put(groupName, groupNode);
            }    
            Element newNode = new Element(node.getIdentifier());
            newNode.setText(nodeValue);
            groupNode.addContent(newNode);
        }
    }

    /**
     * A null value adds nothing.
     */
    public void handlePEListNode(PEListNode node) throws UWIException {
        String nodeValue = node.getValue();
        if (nodeValue != null) {
            addXMLEntry(node.getIdentifier(), nodeValue);
        }
    }
    
    /**
     * A null value adds nothing.
     */
    public void handlePEPopupNode(PEPopupNode node) throws UWIException {
        String nodeValue = node.getValue();
        if (nodeValue != null) {
            addXMLEntry(node.getIdentifier(), nodeValue);
        }
    }
    
    /**
     * A null value adds nothing.
     */
    public void handlePEValuedNode(PEValuedNode node) throws UWIException {
        String nodeValue = node.getValue();
        if (nodeValue != null) {
            addXMLEntry(node.getIdentifier(), nodeValue);
        }
    }
}
