package com.belvaren.InFlowSuite.Operational.StartUp;

import java.util.Properties;

public class CopyrightClass implements Startup
{
    public CopyrightClass ()
    {
    }

    // Method from Startup interface
    public StartupResult start (Properties prop)
    {
        return new StartupResult (StartupResult.SUCCESS,
            "\n***************************************************************************\n" +

"\n" +
"(C)Acme Widgets Inc. 2002,2003.  All rights reserved.  No\n" +
"part of this copyrighted work may be reproduced, modified or\n" +
"distributed in any form or by any means or stored in any database\n" +
"or retrieval system, without the prior written permission of\n" +
"Acme Widgets Inc. Violation of copyright carries civil\n" +
"and criminal penalties.\n" +
"\n"+
"***************************************************************************\n");
    }
}
