package com.hs.smart.projectutils.util
