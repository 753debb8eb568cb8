/*
 * Renders the HTML login page. Four tag handlers run first: one sets response headers, IsSecure
 * may print a "redirectcode" attribute, and SetDefaultSettings may supply an "isfirstrun" flag.
 * The page then writes its head, with a stylesheet picked from the User-Agent, its help and guide
 * links, and a form that posts to plogin.jsp. Most incoming request parameters are carried into
 * the form as hidden fields. After the form come a GetParam error area, a LicenseType-gated demo
 * notice and a first-run notice. Every handler follows the same setPageContext, doStartTag,
 * doEndTag, release sequence, and any SKIP_PAGE from doEndTag ends the response early.
 */
import com.thraexsoftware.sirid.tagext.ExtendedRequest;
import com.thraexsoftware.sirid.tagext.GetParam;
import com.thraexsoftware.sirid.tagext.GetString;
import com.thraexsoftware.sirid.tagext.IsSecure;
import com.thraexsoftware.sirid.tagext.LicenseType;
import com.thraexsoftware.sirid.tagext.SetDefaultSettings;
import com.thraexsoftware.sirid.tagext.SetResponseHeader;
import com.thraexsoftware.sirid.util.NethraHelper;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.HttpJspBase;

/**
 * Page servlet whose whole response is built in _jspService; the class holds no per-request state.
 */
public class login extends HttpJspBase {

    /**
     * Static, so it is shared by every instance; it flips to true after the first _jspx_init call
     * so later requests skip initialisation.
     */
    private static boolean _jspx_inited = false;

    /**
     * Has an empty body; _jspService calls it once, before the first request's output.
     */
    public final void _jspx_init()
            throws JasperException {
    }

    /**
     * Output goes to the JspWriter in document order, so the position of each tag block decides
     * where its output lands in the HTML.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        // Left null so the catch and finally blocks can tell how far setup got before a failure.
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        JspWriter out = null;

        try {
            if (!_jspx_inited) {
                _jspx_init();
                _jspx_inited = true;
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            // Set before the writer is obtained from the page context, so the ISO-8859-1 charset
            // applies to all output.
            response.setContentType("text/html;charset=ISO-8859-1");
            // Arguments are: no error page URL, no session required, an 8192-byte output buffer,
            // and autoflush on.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    "", false, 8192, true);
            // The returned context and config objects are discarded.
            pageContext.getServletContext();
            pageContext.getServletConfig();
            out = pageContext.getOut();

            // Tag lifecycle: give the handler the page context and no parent, call doStartTag,
            // emit the body unless it returns SKIP_BODY, then call doEndTag. The boolean records
            // whether release still has to happen in the finally block.
            SetResponseHeader nethra_setrespon = null;
            boolean _jspx_th_nethra_setrespon_r1_c1 = false;
            nethra_setrespon = new SetResponseHeader();
            nethra_setrespon.setPageContext(pageContext);
            nethra_setrespon.setParent(null);
            _jspx_th_nethra_setrespon_r1_c1 = false;
            try {
                int _jspx_eval_nethra_setrespon_r1_c1 = nethra_setrespon.doStartTag();
                // SetResponseHeader has no body content, so nothing is emitted whatever doStartTag
                // returns.
                if (_jspx_eval_nethra_setrespon_r1_c1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                }
                // SKIP_PAGE stops the page here; the return still runs the outer finally, so
                // output is flushed and the page context released.
                if (nethra_setrespon.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_th_nethra_setrespon_r1_c1 = true;
                    return;
                }
            } catch (Throwable _jspx_exception) {
                // Marking the handler before rethrowing lets the finally block release it; the
                // outer catch then handles the exception.
                _jspx_th_nethra_setrespon_r1_c1 = true;
                throw _jspx_exception;
            } finally {
                // Releases only on the early-return and exception paths; the normal path releases
                // just after the try.
                if (_jspx_th_nethra_setrespon_r1_c1) {
                    nethra_setrespon.release();
                }
            }
            nethra_setrespon.release();

            IsSecure nethra_issecure = null;
            boolean _jspx_th_nethra_issecure_r2_c1 = false;
            nethra_issecure = new IsSecure();
            nethra_issecure.setPageContext(pageContext);
            nethra_issecure.setParent(null);
            _jspx_th_nethra_issecure_r2_c1 = false;
            try {
                int _jspx_eval_nethra_issecure_r2_c1 = nethra_issecure.doStartTag();
                if (_jspx_eval_nethra_issecure_r2_c1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    // findAttribute searches page, request, session and application scope in that
                    // order; a missing attribute makes JspWriter.print write the text "null".
                    out.print((String) pageContext.findAttribute("redirectcode"));
                }
                if (nethra_issecure.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_th_nethra_issecure_r2_c1 = true;
                    return;
                }
            } catch (Throwable _jspx_exception) {
                _jspx_th_nethra_issecure_r2_c1 = true;
                throw _jspx_exception;
            } finally {
                if (_jspx_th_nethra_issecure_r2_c1) {
                    nethra_issecure.release();
                }
            }
            nethra_issecure.release();

            // Stays false unless the SetDefaultSettings body is evaluated and supplies a value.
            boolean isfirstrun = false;
            SetDefaultSettings nethra_setdefaults = null;
            boolean _jspx_th_nethra_setdefaults_r3_c1 = false;
            nethra_setdefaults = new SetDefaultSettings();
            nethra_setdefaults.setPageContext(pageContext);
            nethra_setdefaults.setParent(null);
            _jspx_th_nethra_setdefaults_r3_c1 = false;
            try {
                int _jspx_eval_nethra_setdefaults_r3_c1 = nethra_setdefaults.doStartTag();
                if (_jspx_eval_nethra_setdefaults_r3_c1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    // Unboxing a missing attribute throws NullPointerException, which reaches the
                    // outer catch and handlePageException.
                    isfirstrun = (java.lang.Boolean) pageContext.findAttribute("isfirstrun");
                }
                if (nethra_setdefaults.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_th_nethra_setdefaults_r3_c1 = true;
                    return;
                }
            } catch (Throwable _jspx_exception) {
                _jspx_th_nethra_setdefaults_r3_c1 = true;
                throw _jspx_exception;
            } finally {
                if (_jspx_th_nethra_setdefaults_r3_c1) {
                    nethra_setdefaults.release();
                }
            }
            nethra_setdefaults.release();
            out.write("<html><head><title>Sirid</title>");
            String userAgent = request.getHeader("User-Agent");
            // A missing header becomes an empty string so the indexOf checks below cannot throw.
            // Lowercasing makes the match case-insensitive: "Mozilla/4.7 [en]" becomes
            // "mozilla/4.7 [en]" and selects ns4.css.
            userAgent = userAgent == null ? "" : userAgent.toLowerCase();
            String css = "sirid.css";
            // Netscape 4.x browsers get their own stylesheet
            if (userAgent.indexOf("mozilla/4.5") != -1 || userAgent.indexOf("mozilla/4.6") != -1 || userAgent.indexOf("mozilla/4.7") != -1)
                css = "ns4.css";
            // The stylesheet, like every image on the page, is fetched through get_resource.jsp,
            // with the file name passed as the resource parameter.
            out.write("<link rel=\"stylesheet\" href=\"get_resource.jsp?resource=");
            out.print(css);
            // The script preloads the normal and hover images for both buttons, so the onmouseover
            // and onmouseout src swaps show without a load delay.
            out.write("\" type=\"text/css\" /></head><body><script type=\"text/javascript\">img_button_help=new Image();img_button_help.src=\"get_resource.jsp?resource=images/button_help.gif\";img_button_help_d=new Image();img_button_help_d.src=\"get_resource.jsp?resource=images/button_help_d.gif\";img_button_guide=new Image();img_button_guide.src=\"get_resource.jsp?resource=images/usersguide.gif\";img_button_guide_d=new Image();img_button_guide_d.src=\"get_resource.jsp?resource=images/usersguide_d.gif\";</script><table width=\"645px\" height=\"88px\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr><td width=\"206px\" valign=\"middle\"><a href=\"http://www.vendor.example\" target=\"_blank\"><img border=\"0\" src=\"get_resource.jsp?resource=images/sirid.gif\" alt=\"\" /></a></td><td width=\"439\" align=\"left\" class=\"content\" valign=\"middle\" height=\"88px\"><table width=\"100%\" cellpadding=\"2\"><tr><td width=\"284px\" valign=\"middle\">&nbsp;</td><td width=\"155px\" align=\"center\"><table><tr><td valign=\"middle\"><a target=\"_blank\" href=\"./help/help.jsp?topic=login.jsp\" onmouseover=\"document.images['button_help'].src = img_button_help_d.src\" onmouseout=\"document.images['button_help'].src = img_button_help.src\"><img onmouseover=\"document.images['button_help'].src = img_button_help_d.src\" onmouseout=\"document.images['button_help'].src = img_button_help.src\" src=\"get_resource.jsp?resource=images/button_help.gif\" name=\"button_help\" alt=\"\" border=\"0\" align=\"absmiddle\" width=\"29\" height=\"26\" />");
            // Writes the help link's label, chosen by the "general"/"help" pair, straight into the
            // page context's output.
            GetString.printString(pageContext, "general", "help");
            out.write("</a></td></tr><tr><td valign=\"middle\"><a target=\"_blank\" href=\"./guide/index.html\" onmouseover=\"document.images['button_guide'].src = img_button_guide_d.src\" onmouseout=\"document.images['button_guide'].src = img_button_guide.src\"><img onmouseover=\"document.images['button_guide'].src = img_button_guide_d.src\" onmouseout=\"document.images['button_guide'].src = img_button_guide.src\" src=\"get_resource.jsp?resource=images/usersguide.gif\" name=\"button_guide\" alt=\"\" border=\"0\" align=\"absmiddle\" width=\"29\" height=\"26\" />");
            GetString.printString(pageContext, "general", "users_guide");
            out.write("</a></td></tr></table></td></tr></table></td></tr></table><table width=\"100%\" height=\"2px\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"><tr height=\"2px\"><td colspan=\"2\" height=\"2px\" style=\"background-image:url(get_resource.jsp?resource=images/hr.gif); background-repeat: repeat-x;\"><img src=\"get_resource.jsp?resource=images/nano.gif\" height=\"2px\" alt=\"\" /></td></tr><tr height=\"6px\"><td>&nbsp;</td></tr></table><table class=\"area\" width=\"630px\" style=\"margin-left: 8px\" border=\"0px\" cellpadding=\"0px\" cellspacing=\"0px\"><tr height=\"10px\"><td width=\"10px\" style=\"background-image:url(get_resource.jsp?resource=images/nw.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td style=\"background-image:url(get_resource.jsp?resource=images/n.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td width=\"10px\" style=\"background-image:url(get_resource.jsp?resource=images/ne.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td></tr><tr><td width=\"10px\" style=\"background-image:url(get_resource.jsp?resource=images/w.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td width=\"100%\"><h1>");
            GetString.printString(pageContext, "general", "login");
            // The form posts to plogin.jsp; the hidden fields written next travel with the typed
            // name and password.
            out.write("</h1><form name=\"lform\" id=\"lform\" method=\"POST\" action=\"plogin.jsp\">");
            // Pass the remaining request parameters on to the login handler as hidden fields
            Enumeration parnames = request.getParameterNames();
            // Parameter values are read through this wrapper, while the names still come from the
            // original request.
            ExtendedRequest exreq = new ExtendedRequest(request);
            while (parnames.hasMoreElements()) {
                String parameterName = (String) parnames.nextElement();
                // Names are compared ignoring case, so "SID" or "Password" are dropped too. The
                // form supplies its own name and password fields, and errmsglogin is shown by
                // GetParam below rather than passed on.
                if (!parameterName.equalsIgnoreCase("sid") && !parameterName.equalsIgnoreCase("name")
                        && !parameterName.equalsIgnoreCase("password") && !parameterName.equalsIgnoreCase("updateoperation")
                        && !parameterName.equalsIgnoreCase("errmsglogin")) {
                    String parameterValue = exreq.getParameter(parameterName);
                    // A parameter that yields no value is still forwarded, as an empty hidden
                    // field.
                    if (parameterValue == null)
                        parameterValue = "";
                    // Double quotes become apostrophes so the value cannot end the value="..."
                    // attribute early: a"b is written as a'b.
                    parameterValue = NethraHelper.replace(parameterValue, "\"", "'");
                    // The ampersand is replaced first so the ampersands of the entities added
                    // afterwards are not escaped again: x<y becomes x&lt;y, not x&amp;lt;y.
                    String escapedName = parameterName.replace("&", "&amp;").replace("\"", "&quot;")
                            .replace("<", "&lt;").replace(">", "&gt;");
                    out.write("<input type=\"hidden\" name=\"");
                    out.print(escapedName);
                    out.write("\" value=\"");
                    out.print(parameterValue);
                    out.write("\" />");
                }
            }
            // Only when the browser reports the Internet Explorer app name does the script add the
            // msie field (and iescripts where dragDrop exists), then bind the onhelp key event to
            // open the login help topic.
            out.write("<script type=\"text/javascript\">if(navigator.appName=='Microsoft Internet Explorer' && document.body.attributes){document.write(\"<input type=\\\"hidden\\\" name=\\\"msie\\\" value=\\\"1\\\" />\");if(document.body.dragDrop)document.write(\"<input type=\\\"hidden\\\" name=\\\"iescripts\\\" value=\\\"1\\\" />\");function OpenHelp(){window.open(\"./help/help.jsp?topic=login.jsp\");return false;}document.attachEvent(\"onhelp\",OpenHelp);}</script><table><tr><td>");
            GetString.printString(pageContext, "userinfo", "loginname");
            out.write("</td><td><input id=\"name\" class=\"input150\" type=\"text\" name=\"name\" /></td></tr><tr><td>");
            GetString.printString(pageContext, "userinfo", "password");
            out.write("</td><td><input class=\"input150\" type=\"password\" name=\"password\" /></td></tr><tr><td colspan=\"2\" align=\"right\"><input type=\"submit\" class=\"button\" name=\"Login\" value=\"");
            GetString.printString(pageContext, "general", "dologin");
            // Puts the cursor in the login name field once the form has been written.
            out.write("\" /></td></tr></table></form><script type=\"text/javascript\">document.lform.name.focus();</script><p><font color=\"#FF0000\">");

            // GetParam runs with option "errmsglogin"; whatever it writes appears inside the red
            // font paragraph opened just above.
            GetParam nethra_getparam = null;
            boolean _jspx_th_nethra_getparam_r12_c39 = false;
            nethra_getparam = new GetParam();
            nethra_getparam.setPageContext(pageContext);
            nethra_getparam.setParent(null);
            // Options must be set before doStartTag, because the handler reads them when it
            // starts.
            nethra_getparam.setOption("errmsglogin");
            _jspx_th_nethra_getparam_r12_c39 = false;
            try {
                int _jspx_eval_nethra_getparam_r12_c39 = nethra_getparam.doStartTag();
                if (_jspx_eval_nethra_getparam_r12_c39 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                }
                if (nethra_getparam.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_th_nethra_getparam_r12_c39 = true;
                    return;
                }
            } catch (Throwable _jspx_exception) {
                _jspx_th_nethra_getparam_r12_c39 = true;
                throw _jspx_exception;
            } finally {
                if (_jspx_th_nethra_getparam_r12_c39) {
                    nethra_getparam.release();
                }
            }
            nethra_getparam.release();
            out.write("</font></p>");

            // LicenseType takes the "demo" option plus an extra option. The demo notice in its
            // body is written only when doStartTag does not return SKIP_BODY.
            LicenseType nethra_license2 = null;
            boolean _jspx_th_nethra_license2_r14_c1 = false;
            nethra_license2 = new LicenseType();
            nethra_license2.setPageContext(pageContext);
            nethra_license2.setParent(null);
            nethra_license2.setOption("demo");
            nethra_license2.setExtraopt("thraexonly");
            _jspx_th_nethra_license2_r14_c1 = false;
            try {
                int _jspx_eval_nethra_license2_r14_c1 = nethra_license2.doStartTag();
                if (_jspx_eval_nethra_license2_r14_c1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    out.write("<p>This is a demo version of Sirid. This version is fully functional\r\nexcept that you will not be able to save any modifications. All\r\nprojects in the demo version are imaginary.</p><p>You can login with user name Peter, password Peter (password is\r\ncase sensitive) to see what the system looks like from Administrator's\r\npoint of view. You can also login using some normal user account in\r\norder to see how the system looks like from their point of\r\nview. Possible user accounts are (the password is always the same as\r\nthe login name) Jane, John, Patty, Michael and Olivia.</p>");
                }
                if (nethra_license2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_th_nethra_license2_r14_c1 = true;
                    return;
                }
            } catch (Throwable _jspx_exception) {
                _jspx_th_nethra_license2_r14_c1 = true;
                throw _jspx_exception;
            } finally {
                if (_jspx_th_nethra_license2_r14_c1) {
                    nethra_license2.release();
                }
            }
            nethra_license2.release();
            // Uses the flag captured from SetDefaultSettings above; when it is true, the
            // default-account notice follows the demo block.
            if (isfirstrun) {
                out.write("<p>This is the first time you're using Sirid. You can login using\r\n&nbsp;<b>username Admin</b>,&nbsp;<b>password Admin</b>. The password is case sensitive. It\r\nis highly recommended that you immediately create a new administrator\r\naccount and remove the default account.</p>");
            }
            // Closes the framed content table and finishes the document.
            out.write("</td><td width=\"10px\" style=\"background-image:url(get_resource.jsp?resource=images/e.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td></tr><tr height=\"10px\"><td width=\"10px\" style=\"background-image:url(get_resource.jsp?resource=images/sw.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td style=\"background-image:url(get_resource.jsp?resource=images/s.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td width=\"10px\" style=\"background-image:url(get_resource.jsp?resource=images/se.gif);\"><img src=\"get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td></tr></table></body></html>");
        } catch (Exception e) {
            // Clears buffered output so a half-written page is not sent ahead of the error output;
            // a zero-size buffer has nothing to clear.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            // Passes the exception to the page context's error handling; if getPageContext itself
            // failed, pageContext is null and this step is skipped.
            if (pageContext != null) pageContext.handlePageException(e);
        } finally {
            // Runs after success, after an early SKIP_PAGE return and after handled errors, so
            // buffered output is always flushed.
            if (out != null) out.flush();
            // Returns the page context to the factory; this is skipped only if the factory was
            // never obtained.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
