/*
 * Runs a named Hibernate query, binds string arguments to it by position, and returns the result
 * list. The three short overloads wrap their arguments in an array and delegate to the array form.
 * That form opens a session, binds the values and lists the results, and its finally block always
 * hands the session back to HibernateAppUtil.closeSession.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.ListLookupDAO;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;

import org.apache.log4j.Logger;

public class HibernateListLookupDAO implements ListLookupDAO {
    /**
     * This logger is shared by all instances and is used only for the debug line that prints the
     * query text.
     */
    static Logger _log = Logger.getLogger(HibernateListLookupDAO.class.getName());
    
    public HibernateListLookupDAO() {
    }
    
    public List lookup(String hibernateQryName) throws InfrastructureException {
        // An empty array means the binding loop runs zero times, so no parameter is bound.
        return lookup(hibernateQryName, new String[0]);
    }
    
    public List lookup(String hibernateQryName, String aParam) throws InfrastructureException {
        return lookup(hibernateQryName, new String[] {aParam});
    }

    public List lookup(String hibernateQryName, String aParam, String aParam1) throws InfrastructureException {
        // For example, lookup(q, "a", "b") binds "a" at position 0 and "b" at position 1.
        return lookup(hibernateQryName, new String[] {aParam,aParam1});
    }
    
    public List lookup(String hibernateQryName, String[] paramArray) throws InfrastructureException {
        List results = new ArrayList();
        Statement sgt = null;
        ResultSet rs = null;
        
        Session s = null;
        
        try {
            s = HibernateAppUtil.getSession();
            // The name is looked up among the queries declared in the Hibernate mappings; an
            // unknown name throws here and surfaces as an InfrastructureException.
            Query qry = s.getNamedQuery(hibernateQryName);
            _log.debug("sql=" + qry.getQueryString() + "=");
            
            for (int i=0; i<paramArray.length; i++) {
                // Positions are zero-based and follow array order, and every value is bound as a
                // string whatever the column type.
                qry.setString(i, paramArray[i]);
            }
            
            // The list is fetched before finally closes the session, so its loaded elements are
            // detached once returned.
            return qry.list();
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new InfrastructureException(e.getMessage());
        } finally {
            // Cleanup errors are swallowed so they cannot replace the returned list or the
            // exception already in flight; s may still be null here if getSession failed.
            try {
                if (sgt != null) sgt.close();
                if (rs != null) rs.close();
                HibernateAppUtil.closeSession(s);
            }catch (Exception e) {
                // too bad
            }
        }
    }
}
