package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a nested conditional "cond ? a : b" string into a tree. Each node holds either a
 * comparison with two branches or an action.
 */
public class ExpressionEvaluator {

	/**
	 * The value is a single string info<br>
	 * the info could be an operator, an action, a value.
	 * this single string is found where the expression cannot be further broken down
	 */
	private String value = "";
	/**
	 * to store the rt subExpression  OPS value ? tVal : fVal;
	 */
	private ExpressionEvaluator tVal, fVal;

	/**
	 * just a constant equal string
	 */
	static final String OPERATOR_EQUALS = "==";

	/**
	 * there is only one of the two of them (if any), not both
	 */
	private ComputationEvaluator compute = null;
	private ExpressionAction action = null;

	private PEDocument peDoc_;
	private PEPage pePage_;

	private boolean initialized = false;

	private String expression_;

	public ExpressionEvaluator(PEDocument peDoc_, PEPage pePage_, String expression) {
		this.peDoc_ = peDoc_;
		this.pePage_ = pePage_;
		this.expression_ = expression;
		// This constructor does not call init().
		// Instead init() is done lazily upon the first call to evaluate()
	}

	/**
	 * construct the ExpressionEvaluator with the <code>StringTokenizer</code>
	 * @param peDoc_
	 * @param pePage_
	 * @param expressionTokenizer
	 */
	private ExpressionEvaluator(PEDocument peDoc_, PEPage pePage_, StringTokenizer expressionTokenizer) {
		// step 1.1 to read the original string as <code>value</code>
		init(peDoc_, pePage_, expressionTokenizer);
	}

	/**
	 * Only text and CDATA children count, each trimmed. When several are non-blank, the last one
	 * wins.
	 */
	public ExpressionEvaluator(PEDocument peDoc_, PEPage pePage_, Node expressionNode_) {
		String expression="";
		Element elm = (Element)expressionNode_ ;
		NodeList nl = elm.getChildNodes();
		for (int i=0; i<nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n.getNodeType()==Node.CDATA_SECTION_NODE		|| n.getNodeType()==Node.TEXT_NODE) {
				String tmp = n.getNodeValue().trim();
				if (!tmp.equals("")) {
					expression = tmp;
				}
			} 
		}

		this.peDoc_ = peDoc_;
		this.pePage_ = pePage_;
		this.expression_ = expression;
		// This constructor does not call init().
		// Instead init() is done lazily upon the first call to evaluate()
	}
	/**
	 * what need to be done here:
	 * <ul>
	 * <li> execute the compute or action	
	 * <li> tVal and fVal is just a sub expression, evaluate them
	 * </ul>
	 */
	void evaluate() {
		// Parsing happens on the first call only. Later calls rerun the same tree against the
		// document's current values.
		if (!initialized) 
			init() ;
				
		if (compute!= null ) {
			if( compute.evaluate()) { // true case
				tVal.evaluate() ;
			}else {; // false case
				fVal.evaluate();
			}
		}

		if ( action != null )  {
			action.execute();
		}
	}


	/**
	 * perform the real init
	 * <br>Lazy initialization
	 */
	private void init () {
		// Set before parsing, so init runs at most once per tree even if parsing throws.
		this.initialized =true ;
		// Delimiters are returned as tokens, so "?" and ":" come back on their own. Any ? or : in
		// the text, even inside quotes, splits the expression.
		StringTokenizer expressionTokenizer = new StringTokenizer(expression_,"?:",true);
		// step 1 to tokenize the orignal
		init(peDoc_, pePage_, expressionTokenizer);

	}

	/**
	 * ok, just tokenize the sentence
	 * @param peDoc_
	 * @param pePage_
	 * @param expressionTokenizer
	 */
	private void init(PEDocument peDoc_, PEPage pePage_, StringTokenizer expressionTokenizer) {

		this.peDoc_ = peDoc_;
		this.pePage_ = pePage_;
		this.initialized = true;
		// step 1 to trim and read the orignal
		value = expressionTokenizer.nextToken().trim();
		// step 3.1 if sub expression contains "?", tVal and fVal are both node
		if ( expressionTokenizer.hasMoreTokens() ) {
			// The token after a node's value is always consumed here. "?" opens two branches;
			// anything else (normally ":") just ends this node, so the next sibling starts at its
			// own value. For "a==b ? x : y" the root reads "a==b" and "?", the true branch reads
			// "x" and ":", and the false branch reads "y".
			if( expressionTokenizer.nextToken().equals("?") ) {
				// Both branches read from the same tokenizer, so the true branch must be built
				// before the false one. Swapping these two lines would mix them up.
				tVal = new ExpressionEvaluator(peDoc_, pePage_, expressionTokenizer);
				fVal = new ExpressionEvaluator(peDoc_, pePage_, expressionTokenizer);
			}
		}
		// step 2.1 to create ce, if we are doing the comparison
		if ( tVal != null && value.indexOf( OPERATOR_EQUALS) > 0 ) {
			// A comparison node is made only when "?" branches follow and "==" appears after the
			// first character. Any other value becomes an action.
			compute = new ComputationEvaluator(peDoc_, pePage_, value);
		} else {
			// step 2.2 to create action, which is used to do other things
			action = new ExpressionAction(peDoc_, pePage_, value);
		}//end of action

	}

	/**
	 * it's JUST a test main
	 * @param args
	 */
	public static void main( String[] args) {
		try {
				String h = "toggle(Category1.activated, \"off\", \"on\") == \"0\" ? Category1.value->value == \"I\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB5_GROUP\") : Category1.value->value == \"II\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB4_GROUP\") : Category1.value->value == \"III\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB5_GROUP\") : Category1.value->value == \"IV\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB9_GROUP\") : Category1.value->value == \"V\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB6_GROUP\") : Category1.value->value == \"VI\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB7_GROUP\") : Category1.value->value == \"VII\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB9_GROUP\") : Category1.value->value == \"VIII\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB9_GROUP\") : Category1.value->value == \"IX\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB3_GROUP\") : Category1.value->value == \"X\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB5_GROUP\") : Category1.value->value == \"XI\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB4_GROUP\") : Category1.value->value == \"XII\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB6_GROUP\") : Category1.value->value == \"XIII\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB11_GROUP\") : Category1.value->value == \"XIV\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB6_GROUP\") : Category1.value->value == \"XV\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB6_GROUP\") : Category1.value->value == \"XVI\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB3_GROUP\") : Category1.value->value == \"XVII\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB1_GROUP\") : Category1.value->value == \"XX\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB4_GROUP\") : Category1.value->value == \"XXI\" ? set(\"Sub1.group\", \"Nothing\") + set(\"Sub1.group\", \"USMLSUB1_GROUP\") : \"\" : \"\"";
				File file_ = new File("/tmp/InFlowSuiteCustomization/DTC/CustomerForms/DTCDSP-5.xfd");
				DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
				factory2.setValidating(false);
				Document document2 = factory2.newDocumentBuilder().parse(new BufferedInputStream(new FileInputStream( file_ )));
				PEDocument peDoc_ = new PEDocument( document2 );
				peDoc_.getValue("PAGE1.Sub1");
				ExpressionEvaluator ee = new ExpressionEvaluator(peDoc_,peDoc_.getPage("PAGE1"), h );
				ee.evaluate();
				// The second evaluate reuses the tree parsed by the first, now run against the
				// changed Category1 value.
				peDoc_.setValue("PAGE1.Category1", "I");
				ee.evaluate();
				System.out.println(ee);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
	}
	
	/**
	 * <code>
	 * {ComputationEvaluator.toString}
	 * compute
	 * </code>
	 * <code>
	 * {ExpressionAction.toString}
	 * action
	 * </code>
	 * <code>
	 * {ExpressionEvaluator.toString}
	 * [tVal]
	 * else
	 * [fVal]
	 * </code>
	 */
	public String toString() {
		if ( compute!=null) {
			return compute.toString()+"\n "+ tVal.toString(" ")+"\nelse\n "+fVal.toString(" ");
		} else if (action!=null) {
			return action.toString( );
		} else
			return " do nothing";
	}
	
	/**
	 * <code>
	 * {ComputationEvaluator.toString}
	 * compute
	 * </code>
	 * <code>
	 * {ExpressionAction.toString}
	 * action
	 * </code>
	 * <code>
	 * {ExpressionEvaluator.toString}
	 * [tVal]
	 * else
	 * [fVal]
	 * </code>
	 */
	public String toString(String indent) {
		if ( compute!=null) {
			// Each level adds one space of indent, and the "else" line gets the indent twice: two
			// spaces at the first level, four at the next.
			return indent+compute.toString()+"\n"+indent+" "+ tVal.toString(indent+" ")+"\n"+indent+indent+"else\n"+indent+" "+fVal.toString(indent+" ");
		} else if (action!=null) {
			return indent+action.toString( );
		} else
			return indent+" do nothing";
	}
}
