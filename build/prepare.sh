#!/usr/bin/env bash
# Android side of the Maven build, run by maven-antrun-plugin in generate-sources:
# 1. unpacks each AAR that maven-dependency-plugin copied into target/aars (classes into target/base-classes;
#    the tests' own AARs into target/test-classes),
# 2. runs Debian's aapt over src/main/res and the AARs' res: R.java for every package that needs one,
#    and target/app.ap_, the resources package that Robolectric loads,
# 3. links src/main/java into target/src, less the files named in not-in-build.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.fenlenia.lsapp.bitdogbro
# Packages whose R the app's code uses besides its own (the three committed R.java under com/aliyun stay as they are).
R_PACKAGES="com.hs.smart.a4xlib com.longse.theme com.hs.smart.iotplayers com.ai.addxsettings com.ai.addxbase
 com.ai.addxbind com.ai.addxvideo com.hs.smart.projectutils com.fenlenia.lsplat.basepush com.base.resmodule
 com.addx.common zendesk.chat com.aliyun.alink.page.rn com.a4x.a4xvideoanalysis"
mkdir -p $T/base-classes $T/aar $T/res

# 1. AARs
extra=""
aar_res=()
for aar in $T/aars/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$T/aar/$n
    if [ ! -f "$d/.done" ]; then
        rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d $T/base-classes
        done
        rm -f $T/base-classes/module-info.class $T/base-classes/META-INF/MANIFEST.MF
        if [ -d "$d/res" ]; then   # aapt v1 quirks: <id name=/> in values, format= on android: attrs,
            # android:lStar (API 31, not in Debian's framework-res; R gets an alias for it below)
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
                -e '/<attr name="android:lStar"\/>/d' {} +
        fi
        touch "$d/.done"
    fi
    [ -d "$d/res" ] && aar_res+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        extra="$extra:$p"
    fi
done

# AARs that only the tests use (Robolectric's androidx.test): classes only.
rm -rf $T/test-classes; mkdir -p $T/test-classes   # no stale test classes
for aar in $T/aars-test/*.aar; do
    [ -e "$aar" ] && [ ! -e "$T/aars/$(basename "$aar")" ] || continue
    unzip -p "$aar" classes.jar > $T/test-aar.jar && unzip -qo $T/test-aar.jar -d $T/test-classes
    rm -f $T/test-aar.jar $T/test-classes/module-info.class $T/test-classes/META-INF/MANIFEST.MF
done

# 2. Resources. navigation/ is staged as xml/ (aapt v1 has no navigation type).
rm -rf $T/res/app $T/res/ids; mkdir -p $T/res/app $T/res/ids/values
[ -d src/main/res ] && cp -r src/main/res/. $T/res/app/
nav_names=""
if [ -d $T/res/app/navigation ]; then
    mkdir -p $T/res/app/xml
    nav_names=$(cd $T/res/app/navigation && ls | sed 's/\.xml$//')
    mv $T/res/app/navigation/* $T/res/app/xml/ && rmdir $T/res/app/navigation
    { grep -rl '@navigation/' $T/res/app || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
# aapt v1 rejects forward @id references: declare every id once.
{
    echo '<?xml version="1.0" encoding="utf-8"?><resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' $T/res/app $T/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u |
        sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
} > $T/res/ids/values/ids.xml
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/gen-r.new; mkdir -p $T/gen-r.new
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S $T/res/app "${aar_res[@]}" -S $T/res/ids -I $FRAMEWORK "${assets[@]}" \
    -J $T/gen-r.new --custom-package $APP_PACKAGE \
    --extra-packages "$(echo $R_PACKAGES | tr ' ' ':')$extra" -F $T/app.ap_
rm -f $T/gen-r.new/${APP_PACKAGE//.//}/Manifest.java   # the committed Manifest.java stays
# androidx.core reads ColorStateListItem_android_lStar: the same index as its app:lStar twin.
find $T/gen-r.new -name R.java -exec sed -i -E \
    's#^( *)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' {} +
if [ -n "$nav_names" ]; then   # R.navigation.x keeps compiling: the ids of the staged xml/ files
    nav="public static final class navigation {"
    for n in $nav_names; do
        id=$(grep -oE "public static final int $n=0x[0-9a-f]+;" $T/gen-r.new/${APP_PACKAGE//.//}/R.java | head -1)
        nav="$nav $id"
    done
    nav="$nav }"
    find $T/gen-r.new -name R.java -exec sed -i "0,/^public final class R {/s##public final class R {\n    $nav#" {} +
fi
# Compile R only when it changed, and then make javac recompile everything (it inlines the ids).
new_sum=$(cat $(find $T/gen-r.new -name R.java | sort) | md5sum | cut -d' ' -f1)
old_sum=$(cat $T/r.md5 2>/dev/null || true)
if [ "$new_sum" != "$old_sum" ] || [ ! -d $T/base-classes/${APP_PACKAGE//.//} ]; then
    rm -rf $T/gen-r; mv $T/gen-r.new $T/gen-r
    javac -nowarn -encoding UTF-8 -d $T/base-classes $(find $T/gen-r -name R.java)
    rm -rf $T/maven-status
    echo "$new_sum" > $T/r.md5
else
    rm -rf $T/gen-r.new
fi

# 3. Sources
# stubs/<library>/<package path>: merged into one root, so that kotlinc finds the Java stand-ins by package.
rm -rf $T/stubs; mkdir -p $T/stubs
for d in stubs/*/; do
    (cd "$d" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##') | while read -r f; do
        mkdir -p "$T/stubs/$(dirname "$f")"
        ln -sf "$PWD/$d$f" "$T/stubs/$f"
    done
done
rm -rf $T/src; mkdir -p $T/src
excluded=$(grep -vE '^\s*(#|$)' not-in-build.txt 2>/dev/null | sed 's/\s*$//' || true)
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) |
    { grep -vxF -f <(printf '%s\n' "$excluded") || true; } | while read -r f; do
        mkdir -p "$T/src/$(dirname "$f")"
        ln -s "$PWD/src/main/java/$f" "$T/src/$f"
    done

# 4. A fresh target/classes each build (AAR classes and R only): no class of a file left out since stays.
rm -rf $T/classes; cp -r $T/base-classes $T/classes
